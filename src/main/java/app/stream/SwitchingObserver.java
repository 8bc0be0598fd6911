/*
 * Interface combining MaybeObserver, EventSubscription and Disposable; getObserver returns an
 * EventSink that accepts T or a supertype.
 */
package app.stream;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import m9.EventSink;
import reactive.EventSubscription;

public interface SwitchingObserver<T> extends MaybeObserver<T>, EventSubscription, Disposable {
    
    abstract EventSink<? super T> getObserver();
}
