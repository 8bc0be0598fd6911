/*
 * Read-only settings: their source, environment and lookups by key.
 */
package app.config3;

public interface AppProperties {
    String getSource();

    String getProperty(String key);

    String getEnvironment();
}
