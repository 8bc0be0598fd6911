package app.stream;

import io.reactivex.p_2;
import io.reactivex.disposables.xd_2;

public interface FlowableBridge<T> extends p_2<T>, xd_2 {
    
    p_2<? super T> getSubscriber();
}
