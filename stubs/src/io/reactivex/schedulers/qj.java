// Stand-in: short-named Schedulers holder the app's code imports; hands on to RxJava 2's io.reactivex.schedulers.Schedulers.
package io.reactivex.schedulers;

import io.reactivex.Scheduler;

public final class qj {
    private qj() {
    }

    /** Schedulers.io(). */
    public static Scheduler sqe() {
        return Schedulers.io();
    }
}
