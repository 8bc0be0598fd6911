package channel;

/**
 * key access interface, a source have all keys
 */
public interface ConfigSource<T> {

    /**
     * get value
     * @param key key
     * @param defaultValue if value is empty, the defaultValue
     */
    String getValue(String key, String defaultValue);

    /**
     * load all keys
     * @return ConfigSource instance
     */
    T load();
}
