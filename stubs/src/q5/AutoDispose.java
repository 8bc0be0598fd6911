// Stand-in: AutoDispose's AutoDispose entry class as the app's code imports it from package q5; hands on to com.uber.autodispose.AutoDispose (AutoDispose 1.4.0).
package q5;

public final class AutoDispose {
    private AutoDispose() {
    }

    /**
     * com.uber.autodispose.AutoDispose.autoDisposable(scope), with the q5 proxy types as the
     * results of as(...).
     */
    public static <T> AutoDisposeConverter<T> autoDisposable(com.uber.autodispose.ScopeProvider scope) {
        return AutoDisposeConverter.of(com.uber.autodispose.AutoDispose.<T>autoDisposable(scope));
    }
}
