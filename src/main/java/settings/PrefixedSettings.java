/*
 * Lets several users share one ISettings without key clashes: each call goes to the wrapped
 * settings with the prefix added, so prefix "ads" and key "shown" become "ads.shown".
 */
package settings;

/**
 * Settings that keep every key under a prefix ("prefix.key") in the settings they wrap.
 */
public class PrefixedSettings implements ISettings {
    private final ISettings settings;
    private final String prefix;

    public PrefixedSettings(ISettings settings, String prefix) {
        this.settings = settings;
        // The dot is added once here, so each call only concatenates.
        this.prefix = prefix + ".";
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(prefix + key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        settings.putBoolean(prefix + key, value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return settings.getInt(prefix + key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        settings.putInt(prefix + key, value);
    }

    @Override
    public void remove(String key) {
        settings.remove(prefix + key);
    }
}
