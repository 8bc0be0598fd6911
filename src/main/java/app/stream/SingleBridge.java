package app.stream;

import io.reactivex.ab;
import io.reactivex.disposables.xd_2;

public interface SingleBridge<T> extends ab<T>, xd_2 {
    abstract ab<? super T> getObserver();
}
