package settings;

/**
 * Named values kept by the app: booleans and ints, each read with the default given when absent.
 */
public interface ISettings {
    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);

    void remove(String key);
}
