// Stand-in: short-named Functions helper the app's code imports; hands on to RxJava 2's io.reactivex.internal.functions.Functions.
package io.reactivex.internal.functions;

import io.reactivex.functions.Consumer;

public final class xg {
    private xg() {
    }

    /** Functions.emptyConsumer(): a Consumer that ignores its value. */
    public static <T> Consumer<T> apw() {
        return Functions.emptyConsumer();
    }
}
