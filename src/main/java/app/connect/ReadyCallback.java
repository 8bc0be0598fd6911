/*
 * No-argument callback that BusinessHandler invokes on message code 100.
 */
package app.connect;

public interface ReadyCallback {
    void onReady();
}
