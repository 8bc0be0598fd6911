/*
 * Produces the friend list for one Single subscription. A valid cache is used at once, and when it
 * is also older than the refresh interval a separate fetch replaces the cache in the background
 * without changing this result; with no valid cache, friends are fetched and stored through the
 * loader callback. Either map then flows through FriendsMerger, which attaches online statuses,
 * into FriendListObserver, which sorts and emits.
 */
package app.friend;

import io.reactivex.Observable;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleEmitter;

import logging.Logger;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class FriendListSource implements SingleOnSubscribe<List<UserInfo>> {
    public final FriendNetworkManager manager;
    /**
     * Set at construction and read by FriendListObserver to report elapsed time.
     */
    public final long startTime;


    public FriendListSource(FriendNetworkManager manager) {
        this.manager = manager;
        this.startTime = System.currentTimeMillis();
    }

    public static long getStartTime(FriendListSource source) {
        return source.startTime;
    }

    @Override
    public void subscribe(SingleEmitter<List<UserInfo>> emitter) throws Exception {
        Observable<HashMap<String, UserInfo>> friendsMap = null;
        // Valid means not invalidated, a non-null map and an age under one minute.
        if (FriendNetworkManager.cacheOf(manager) != null && FriendNetworkManager.cacheOf(manager).isValid()) {
            friendsMap = Observable.just(FriendNetworkManager.cacheOf(manager).userInfoMap);
            Logger.log(FriendNetworkManager.TAG, "FriendList get cache size=" + FriendNetworkManager.cacheOf(manager).userInfoMap.size());
            // With a one-minute TTL and fifteen-second refresh interval, a 20-second-old cache is
            // served and refreshed, while a 70-second-old cache fails the check above and is
            // fetched again.
            if (FriendNetworkManager.cacheOf(manager).needsRefresh()) {
                new FriendListLoader(userMap -> refreshCache(userMap)).fetchFriends().subscribeWith(new CacheUpdateObserver(this));
            }
        } else {
            friendsMap = new FriendListLoader(userMap -> loadAndCache(userMap)).fetchFriends();
        }

        friendsMap
                .observeOn(Schedulers.io())
                .flatMap(new FriendsMerger(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new FriendListObserver(this, emitter));
    }

    /**
     * Replaces the manager's cache with a new FriendCache built from the fetched map, which
     * restarts its age at the current time.
     */
    private Unit loadAndCache(HashMap<String, UserInfo> userMap) {
        Logger.log(FriendNetworkManager.TAG, "FriendList UpdateCache size=" + userMap.size());
        FriendNetworkManager.updateCache(manager, userMap);
        return null;
    }

    private Unit refreshCache(HashMap<String, UserInfo> userMap) {
        Logger.log(FriendNetworkManager.TAG, "FriendList UpdateCache size=" + userMap.size());
        FriendNetworkManager.updateCache(manager, userMap);
        return null;
    }

}
