package app.stream;

import io.reactivex.j_2;
import io.reactivex.disposables.xd_2;

public interface CompletableBridge extends j_2, xd_2 {
    
    abstract j_2 getObserver();
}
