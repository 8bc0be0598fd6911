/*
 * Interface combining CompletableObserver with Disposable, plus a getter returning a
 * CompletableObserver.
 */
package app.stream;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public interface CompletableBridge extends CompletableObserver, Disposable {
    
    abstract CompletableObserver getObserver();
}
