/*
 * Supplies the session and user ids that BaseHeaders adds as headers.
 */
package headers;

public interface SessionInfo {
    String getSessionId();

    String getUserId();
}
