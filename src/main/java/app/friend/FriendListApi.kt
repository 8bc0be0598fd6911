/*
 * Wraps three friend-related backend calls, each of which posts a JSON body through an API created
 * by ClientInitializer. fetchRecentPlayers and fetchFriends subscribe themselves and hand their
 * results to a callback on the main thread. On failure they pass an empty list or null instead of
 * an error. fetchIntimacyFriends returns the Observable unsubscribed, so the caller chooses the
 * threading and the error handling.
 */
package app.friend

import android.annotation.SuppressLint
import app.chat.session.IntimacyFriendPage
import app.headers.ClientInitializer
import app.rx.observeOnMain
import io.reactivex.Observable
import app.network2.postRequest
import org.json.JSONObject

class FriendListApi {
    @SuppressLint("CheckResult")
    fun fetchRecentPlayers(
        page: Int? = 1,
        size: Int? = 100,
        userId: Long,
        callback: ((List<RecentPlayerInfo>) -> Unit)
    ){
        // page and size are nullable, and org.json's put drops the key when given null, so a null
        // page or size is left out of the body.
        val jsonObject = JSONObject().apply {
            put("page", page)
            put("size", size)
            put("user_id",userId)
        }
        ClientInitializer.createApi(RecentPlayerJson::class.java)
            .postRequest("/ludo_game/api/recent_player/list", jsonObject)
            .observeOnMain()
            .map {
                // A response without a players list becomes an empty list, so the callback never
                // receives null.
                it.players?:emptyList()
            }
            .subscribe({
                callback.invoke(it)
            }, {
                // A failure also yields an empty list, so callers cannot tell an error from having
                // no recent players.
                callback.invoke(emptyList())
            })
    }
    @SuppressLint("CheckResult")
    fun fetchFriends(
        callback: ((MutableList<UserInfo>?) -> Unit)
    ){
        FriendsManager.instance.getFriendStatusList()
            .observeOnMain()
            .subscribe({
                callback.invoke(it?.toMutableList())
            }, {
                // Both a null result and a failed request reach the callback as null.
                callback.invoke(null)
            })
    }

    fun fetchIntimacyFriends(page: Int? = 0):Observable<IntimacyFriendPage>{
        val jsonObject = JSONObject().apply {
            put("page", page)
            // The page size is fixed at 100 whatever page is asked for.
            put("size", 100)
        }
        return ClientInitializer.createApi(IntimacyFriendPage::class.java)
            .postRequest("/api/app/friends/v1/intimacyfriend/list", jsonObject)
    }
}
