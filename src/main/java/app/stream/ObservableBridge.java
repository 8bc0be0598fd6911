package app.stream;

import io.reactivex.ed;
import io.reactivex.disposables.xd_2;

public interface ObservableBridge<T> extends ed<T>, xd_2 {
    ed<? super T> getObserver();
}
