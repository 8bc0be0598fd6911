// Stand-in: short-named AndroidSchedulers holder the app's code imports; hands on to RxAndroid's io.reactivex.android.schedulers.AndroidSchedulers.
package io.reactivex.android.schedulers;

import io.reactivex.Scheduler;

public final class xg {
    private xg() {
    }

    /** AndroidSchedulers.mainThread(). */
    public static Scheduler ngq() {
        return AndroidSchedulers.mainThread();
    }
}
