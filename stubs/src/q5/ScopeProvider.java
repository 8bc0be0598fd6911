// Stand-in: AutoDispose's ScopeProvider as the app's code imports it from package q5; it is com.uber.autodispose.ScopeProvider (AutoDispose 1.4.0) under another package.
package q5;

/** A com.uber.autodispose.ScopeProvider, so q5 scope providers work with real AutoDispose too. */
public interface ScopeProvider extends com.uber.autodispose.ScopeProvider {
}
