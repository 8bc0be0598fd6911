/*
 * Final subscriber for the background friend refresh; the new map is stored by the loader
 * callback, so onNext and onComplete do nothing and only errors are logged under the manager's
 * tag.
 */
package app.friend;

import io.reactivex.observers.DisposableObserver;

import logging.Logger;

import java.util.HashMap;

public class CacheUpdateObserver extends DisposableObserver<HashMap<String, UserInfo>> {
    public final FriendListSource source;

    public CacheUpdateObserver(FriendListSource source) {
        this.source = source;
    }

    @Override
    public void onNext(HashMap<String, UserInfo> friends) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.log(FriendNetworkManager.TAG, "FriendList UpdateCache onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
