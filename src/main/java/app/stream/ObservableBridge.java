/*
 * Interface combining Observer with Disposable, plus a getter returning an Observer.
 */
package app.stream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface ObservableBridge<T> extends Observer<T>, Disposable {
    Observer<? super T> getObserver();
}
