/*
 * Read-only view of a track's details through eleven String getters and four boolean flags; it
 * holds no state itself.
 */
package app.metadata;

public interface TrackInfo {

    String getName();

    String getToken();

    String getEndpointKey();

    boolean isVisible();

    String getLabel();

    String getFileName();

    String getHost();

    String getNickname();

    String getAppId();

    String getSessionId();

    String getUserId();

    String getRegion();

    boolean isGranted();

    boolean isFirstRun();

    boolean isEnabled();
}
