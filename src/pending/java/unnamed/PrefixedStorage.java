/*
 * Wraps another KeyValueStore and puts a fixed prefix in front of every key before passing each
 * read, write, removal or lookup on unchanged, so several users can share one store without key
 * clashes. Values and defaults pass through as given; only the keys change.
 */
package unnamed;

/**
 * Two instances with the same prefix over the same delegate see the same entries, and a prefix
 * that begins another prefix can make their key spaces overlap.
 */
public class PrefixedStorage implements KeyValueStore {
    public final KeyValueStore delegate;
    public final String prefix;

    public PrefixedStorage(KeyValueStore database, String prefix) {
        this.delegate = database;
        this.prefix = prefix;
    }

    /**
     * The long, int and their getters take the value or default first and the key second, while
     * the other methods take the key first; overrides must keep each parameter order.
     */
    @Override
    public final void putLong(long value, String key) {
        delegate.putLong(value, prefixKey(key));
    }

    @Override
    public final void remove(String key) {
        delegate.remove(prefixKey(key));
    }

    @Override
    public final void putString(String key, String value) {
        delegate.putString(prefixKey(key), value);
    }

    @Override
    public final boolean contains(String key) {
        return delegate.contains(prefixKey(key));
    }

    @Override
    public final Float getFloat(String key, Float defaultValue) {
        return delegate.getFloat(prefixKey(key), defaultValue);
    }

    /**
     * The default comes from the caller and is returned by the delegate when the prefixed key has
     * no value.
     */
    @Override
    public final long getLong(long defaultValue, String key) {
        return delegate.getLong(defaultValue, prefixKey(key));
    }

    @Override
    public final int getInt(int defaultValue, String key) {
        return delegate.getInt(defaultValue, prefixKey(key));
    }

    @Override
    public final Double getDouble(String key, Double defaultValue) {
        return delegate.getDouble(prefixKey(key), defaultValue);
    }

    @Override
    public final String getStringWithDefault(String key, String value) {
        return delegate.getStringWithDefault(prefixKey(key), value);
    }

    @Override
    public final boolean getBoolean(String key, boolean value) {
        return delegate.getBoolean(prefixKey(key), value);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        delegate.putBoolean(prefixKey(key), value);
    }

    @Override
    public final void putDouble(String key, Double v) {
        delegate.putDouble(prefixKey(key), v);
    }

    @Override
    public final String getValue(String key) {
        return delegate.getValue(prefixKey(key));
    }

    @Override
    public final void putInt(int v, String key) {
        delegate.putInt(v, prefixKey(key));
    }

    @Override
    public final void putFloat(String key, Float value) {
        delegate.putFloat(prefixKey(key), value);
    }

    /**
     * Builds the stored key as prefix followed directly by key, with no separator; for example,
     * prefix "user1_" and key "token" are stored as "user1_token".
     */
    public final String prefixKey(String key) {
        return StringConcat.appendAll(new StringBuilder(), prefix, key);
    }
}
