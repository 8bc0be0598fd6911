/*
 * Contract for endpoint, region, secret and timestamp values, all strings.
 */
package app.config3;

public interface BaseAppInfo {
    String getEndpoint();
    String getRegion();
    String getSecret();
    String getTimestamp();
}
