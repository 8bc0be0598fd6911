// Stand-in: short-named AutoDispose entry class (q5.mj.sjr) the app's code calls; hands on to com.uber.autodispose.AutoDispose (AutoDispose 1.4.0).
package q5;

public final class mj {
    private mj() {
    }

    /** AutoDispose.autoDisposable(scope). */
    public static <T> AutoDisposeConverter<T> sjr(com.uber.autodispose.ScopeProvider scope) {
        return AutoDispose.autoDisposable(scope);
    }
}
