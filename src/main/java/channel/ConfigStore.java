package channel;

/**
 * key value store, to read and write key-value data.
 */
public abstract class ConfigStore implements ConfigSource<ConfigStore> {

    /**
     * get cached value of key
     * @param key key
     * @param defaultValue if value is empty, the defaultValue
     */
    @Override
    public abstract String getValue(String key, String defaultValue);

    @Override
    public abstract ConfigStore load();

    /**
     * Persists the current values; implementations write every key at once.
     */
    public abstract ConfigStore save();

    /**
     * Returns this so calls chain, e.g. putValue(k, v).save().
     */
    public abstract ConfigStore putValue(String key, String value);
}
