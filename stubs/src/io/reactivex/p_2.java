// Stand-in: short-named FlowableSubscriber interface the app's code imports; it is RxJava 2's io.reactivex.FlowableSubscriber under another name.
package io.reactivex;

public interface p_2<T> extends FlowableSubscriber<T> {
}
