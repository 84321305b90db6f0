/*
 * Declares reads of strings and ints, each given a default, and writes by key.
 */
package storage;

/**
 * Settings kept as key-value pairs.
 */
public interface KeyValueStorage {

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    void setInt(String key, int value);

    void setString(String key, String value);
}
