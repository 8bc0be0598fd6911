package app.friend;

import app.online.OnlineStatusManager;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FriendNetworkManager {
    public static final String TAG = "FriendNetworkManager";

    public FriendCache cache;

    public FriendNetworkManager() {
    }

    /**
     * Get the singleton instance
     */
    public static FriendNetworkManager instance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Load friends with latest online statuses.
     *
     * @return Observable that emits the sorted friend list
     */
    public Observable<List<UserInfo>> loadFriends() {
        // FriendListSource is built here, once per loadFriends() call, so its start time is taken
        // then and not when the result is subscribed to.
        return Single.create(new FriendListSource(this))
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Get the manager's cache, the cache key is user id while the
     * value is the bound {@link UserInfo}.
     * @return the cache
     */
    public static FriendCache cacheOf(FriendNetworkManager manager) {
        return manager.cache;
    }

    public final Observable<Map<String, Integer>> fetchStatuses(Collection<String> userIds) {
        return OnlineStatusManager.getInstance().fetchOnlineStatus(userIds);
    }

    public static Observable<Map<String, Integer>> queryStatus(FriendNetworkManager manager, Collection<String> userIds) {
        return manager.fetchStatuses(userIds);
    }

    /**
     * Clear the cache
     */
    public void clearCache() {
        // The cache stays null until the first setCache(). invalidate() only sets a flag, so the
        // map is kept but isValid() turns false.
        if (cache != null) {
            cache.invalidate();
        }
    }

    /**
     * Friends are ordered by status rank, then by name. A null name counts as "" and so sorts
     * before any other name. String.compareTo is case-sensitive.
     */
    public static int compareFriends(UserInfo u1, UserInfo u2) {
        int p1 = priority(u1.getOnlineStatus());
        int p2 = priority(u2.getOnlineStatus());
        if (p1 == p2) {
            String print1 = u1.getNickname() != null ? u1.getNickname() : "";
            String print2 = u2.getNickname() != null ? u2.getNickname() : "";
            return print1.compareTo(print2);
        }
        return Integer.compare(p1, p2);
    }

    // Sort rank of an online status: 1 first, then 2, then every other status.
    public static int priority(int status) {
        switch (status) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 100;
        }
    }

    /**
     * Convert collection to sorted list.
     * @param collection the collection to be converted
     * @return sorted list
     */
    public static List toSortedList(Collection collection) {
        // Every element must be a UserInfo; any other type throws ClassCastException while
        // sorting.
        return FriendNetworkManager.sortFriends(collection);
    }

    public static List<UserInfo> sortFriends(Collection<UserInfo> friends) {
        // The input is copied first, so the caller's collection is left in its order.
        ArrayList<UserInfo> sorted = new ArrayList<>(friends);
        Collections.sort(sorted, (u1, u2) -> compareFriends(u1, u2));
        return sorted;
    }

    public final void setCache(HashMap<String, UserInfo> userInfoMap) {
        // This replaces the whole cache, so its age restarts and the invalidated flag is cleared.
        cache = new FriendCache(userInfoMap);
    }

    public static void updateCache(FriendNetworkManager manager, HashMap<String, UserInfo> userInfoMap) {
        manager.setCache(userInfoMap);
    }

    /**
     * Cache implementation with TTL and validation
     */
    public static class FriendCache {
        /**
         * 60000 ms. Past this age the cache is no longer served.
         */
        public final static long CACHE_TTL = TimeUnit.MINUTES.toMillis(1);

        /**
         * 15000 ms. Between 15 s and 60 s the cache is still served but needsRefresh() is true, so
         * a background reload starts.
         */
        public final static long REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(15);

        public final long createdAt;

        public HashMap<String, UserInfo> userInfoMap;

        public boolean invalidated;

        public FriendCache(HashMap<String, UserInfo> userInfoMap) {
            this.createdAt = System.currentTimeMillis();
            this.invalidated = false;
            this.userInfoMap = userInfoMap;
        }

        public void invalidate() {
            this.invalidated = true;
        }

        public boolean isValid() {
            return !this.invalidated
                    && this.userInfoMap != null
                    && Math.abs(System.currentTimeMillis() - createdAt) < CACHE_TTL;
        }

        // true when the cached data is older than the refresh interval
        public boolean needsRefresh() {
            // This is also true when the cache was invalidated or has no map. The test is strict,
            // so an age of exactly 15000 ms does not need a refresh yet.
            return invalidated
                    || userInfoMap == null
                    || Math.abs(System.currentTimeMillis() - createdAt) > REFRESH_INTERVAL;
        }
    }

    public static class SingletonHolder {
        /**
         * The instance is created when the holder class is first loaded, on the first call to
         * instance().
         */
        public static final FriendNetworkManager INSTANCE = new FriendNetworkManager();

        public static FriendNetworkManager getInstance() {
            return INSTANCE;
        }
    }
}
