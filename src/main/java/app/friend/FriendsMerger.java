/*
 * Attaches current online statuses to a friend map: apply stores every entry in cachedFriends,
 * queries statuses for the map's ids and maps the returned statuses back onto the stored UserInfo
 * objects. An empty map yields an empty stream, so no status query is made.
 */
package app.friend;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsMerger implements Function<HashMap<String, UserInfo>, ObservableSource<List<UserInfo>>> {
    public final FriendListSource source;
    public final HashMap<String, UserInfo> cachedFriends;

    public FriendsMerger(FriendListSource source) {
        this.source = source;
        this.cachedFriends = new HashMap<>();
    }

    @Override
    public ObservableSource<List<UserInfo>> apply(HashMap<String, UserInfo> userMap) throws Exception {
        if (userMap.isEmpty()) {
            return Observable.empty();
        } else {
            // putAll copies references, so the status updates below change the same UserInfo
            // objects held by the incoming map.
            cachedFriends.putAll(userMap);
            return FriendNetworkManager.queryStatus(source.manager, userMap.keySet())
                    .map(statusMap -> toFriendList(statusMap));
        }
    }

    /**
     * Only ids present in the status result are returned; for map {a, b} and statuses {a: 1}, the
     * list is [a] with status 1 and b is dropped, while an id mapped to null keeps its old status.
     */
    private List toFriendList(Map<String, Integer> statusMap) throws Exception {
        List<UserInfo> result = new ArrayList<>(statusMap.size());
        for (String userId : statusMap.keySet()) {
            UserInfo f = cachedFriends.get(userId);
            Integer status = statusMap.get(userId);
            if (f != null && status != null) {
                f.setOnlineStatus(status);
            }
            if (f != null) {
                result.add(f);
            }
        }
        return result;
    }
}
