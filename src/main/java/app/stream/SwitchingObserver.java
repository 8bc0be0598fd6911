package app.stream;

import io.reactivex.vy;
import io.reactivex.disposables.xd_2;

import m9.EventSink;
import reactive.EventSubscription;

public interface SwitchingObserver<T> extends vy<T>, EventSubscription, xd_2 {
    
    abstract EventSink<? super T> getObserver();
}
