/*
 * Interface combining FlowableSubscriber with Disposable, plus a getter returning a
 * FlowableSubscriber.
 */
package app.stream;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;

public interface FlowableBridge<T> extends FlowableSubscriber<T>, Disposable {
    
    FlowableSubscriber<? super T> getSubscriber();
}
