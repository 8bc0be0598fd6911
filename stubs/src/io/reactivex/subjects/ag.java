// Stand-in: short-named PublishSubject type the app's code imports; hands on to RxJava 2's io.reactivex.subjects.PublishSubject.
package io.reactivex.subjects;

/**
 * A Subject backed by an RxJava PublishSubject: items go only to observers subscribed at the
 * time. The short-named members are the calls the app makes under those names.
 */
public final class ag<T> extends zb<T> {

    private ag(PublishSubject<T> delegate) {
        super(delegate);
    }

    /** PublishSubject.create(). */
    public static <T> ag<T> create() {
        return new ag<T>(PublishSubject.<T>create());
    }

    /** PublishSubject.create(). */
    public static <T> ag<T> s6() {
        return create();
    }

    /** toSerialized(): a Subject whose onXxx calls may come from any thread. */
    public zb<T> q6() {
        return zb.of(toSerialized());
    }
}
