/*
 * Reports whether the app is debuggable, plus a build tag string.
 */
package app.core;

public interface DebugInfoProvider {
    boolean isDebuggable();
    String getBuildTag();
}
