package app.friend

import app.headers.ClientInitializer
import app.network2.postDefaults
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.json.JSONObject

/**
 * Loads the full friend list from the backend, [PAGE_SIZE] rows per page.
 *
 * The page count is derived from the total count in the first response.
 * An error on any page fails the whole load.
 */
class FriendListLoader(
    var onCache: ((HashMap<String, UserInfo>) -> Unit)?,
) {

    /**
     * Pages are 1-based, and every page asks for PAGE_SIZE rows so that the page-count formula
     * stays in step with the server.
     */
    fun requestPage(page: Int): Observable<UserInfoPage> {
        val params = JSONObject().apply {
            put("page", page)
            put("size", PAGE_SIZE)
        }
        return ClientInitializer.createApi(UserInfoPage::class.java).postDefaults(FriendApiPaths.FRIEND_LIST_PATH, params, headers = null)
    }

    /**
     * Emits the full friend set keyed by userId once every page has been
     * fetched. [onCache] receives the same map right before it is emitted.
     */
    fun fetchFriends(): Observable<HashMap<String, UserInfo>> {
        Logger.log("FriendNetworkManager", "FriendList request start")
        return Observable.create { emitter ->
            val friendsUserInfoMap = HashMap<String, UserInfo>()

            // Page 1's rows go into the map here and the later pages' rows arrive in onNext, so
            // the first page is never seen by the observer below.
            requestPage(1)
                .flatMap { response ->
                    response.itemList?.forEach { it ->
                        friendsUserInfoMap[it.userId.toString()] = it
                    }
                    // Ceiling of count / PAGE_SIZE: 250 rows give (249 / 100) + 1 = 3 pages, 100
                    // give 1, and a count of 0 also gives 1, so only page 1 is ever fetched.
                    val totalPage = (response.count - 1) / PAGE_SIZE + 1
                    Logger.log("FriendNetworkManager", "FriendList request page total=$totalPage")
                    // With a single page nothing more is requested; the empty inner stream lets
                    // the chain complete after page 1 alone.
                    if (totalPage <= 1) Observable.empty<UserInfoPage>()
                    else Observable.range(2, totalPage - 1)
                        .flatMap { page -> requestPage(page) }
                }
                .observeOn(Schedulers.io())
                .subscribeWith(object : DisposableObserver<UserInfoPage>() {
                    // A userId that shows up on more than one page keeps the entry from the last
                    // page that was processed.
                    override fun onNext(response: UserInfoPage) {
                        response.itemList?.forEach { it ->
                            friendsUserInfoMap[it.userId.toString()] = it
                        }
                    }

                    override fun onError(t: Throwable) {
                        Logger.log("FriendNetworkManager", "FriendList request error=$t")
                        // Rows already collected are dropped; the caller gets only the error and
                        // never a partial map.
                        emitter.onError(t)
                    }

                    override fun onComplete() {
                        Logger.log("FriendNetworkManager", "FriendList request complete total=${friendsUserInfoMap.size}")
                        // The cache callback always runs before downstream sees the map, and both
                        // receive the same mutable instance.
                        onCache?.invoke(friendsUserInfoMap)
                        emitter.onNext(friendsUserInfoMap)
                        emitter.onComplete()
                    }
                })
        }
    }

    companion object {
        const val TAG = "FriendNetworkManager"
        const val PAGE_SIZE = 100
    }

}
