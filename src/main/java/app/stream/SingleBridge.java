/*
 * Interface combining SingleObserver with Disposable, plus a getter returning a SingleObserver.
 */
package app.stream;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public interface SingleBridge<T> extends SingleObserver<T>, Disposable {
    abstract SingleObserver<? super T> getObserver();
}
