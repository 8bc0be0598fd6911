/*
 * Gathers every friend batch from the merge stage into one list and, on completion, sorts it by
 * online-status rank then nickname and passes it to the Single's emitter, logging the size and
 * time since the source was built. An error is logged and forwarded to the same emitter, so the
 * Single ends on either path.
 */
package app.friend;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.SingleEmitter;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class FriendListObserver extends DisposableObserver<List<UserInfo>> {
    public final FriendListSource source;
    public final SingleEmitter emitter;
    public final ArrayList<UserInfo> friends = new ArrayList<>();

    public FriendListObserver(FriendListSource source, SingleEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onNext(List<UserInfo> sorted) {
        // Empty batches add nothing and are skipped.
        if (!sorted.isEmpty()) {
            friends.addAll(sorted);
        }
    }

    @Override
    public void onComplete() {
        emitter.onSuccess(FriendNetworkManager.toSortedList(friends));
        // Measured from FriendListSource construction, so the figure covers the cache check, any
        // fetch and the status queries.
        long cost = System.currentTimeMillis() - FriendListSource.getStartTime(source);
        Logger.log(FriendNetworkManager.TAG, "FriendList onComplete size=" + friends.size() + " cost=" + cost + "ms");
    }

    @Override
    public void onError(Throwable e) {
        Logger.log(FriendNetworkManager.TAG, "FriendList onError: " + e);
        emitter.onError(e);
    }

}
