package account

import android.annotation.SuppressLint
import app.community.CommunityApi
import app.time2.UptimeClock
import java.util.concurrent.TimeUnit

/**
 * Login status cache - caches status per user
 *
 * ## Business Logic
 *
 * Each user id has its own cache entry:
 * - Refresh requests within 5 seconds of the last refresh are ignored
 * - If the current user has no valid id, reads return false and refreshes do nothing
 *
 * ## Cache Logic
 *
 * 1. isCachedLoggedIn(): Quick read from local cache
 *    - Uses current user's id to look up cache
 *    - If no valid id -> return false
 *    - If cache doesn't have key -> return false
 *    - Returns cached value
 *
 * 2. refreshStatus(): Requests the latest status (with 5-second throttling)
 *    - If no valid id -> return
 *    - If requested within last 5 seconds -> return
 *    - Otherwise:
 *      - Call CommunityApi.queryStatus() to fetch latest status
 *      - Store result in cache by user id
 */
object LoginStatusCache {

    /** Cache map: user id -> status */
    private val statusCache: MutableMap<Long, Boolean> = LinkedHashMap()

    /** Last refresh timestamp (milliseconds) */
    private var lastRefreshTime: Long = 0

    /**
     * Check if current user is logged in from cache
     *
     * Reads from local cache using current user's id.
     * - If no valid id -> returns false
     * - If cache doesn't have the id -> returns false
     * - Returns cached value
     *
     * This is a quick read - it does not refresh the status.
     * Call refreshStatus() to update the cache.
     *
     */
    fun isCachedLoggedIn(): Boolean {
        // The id is read on every call, so the result follows whichever user is current now.
        val uid = AccountFacade.getCurrentUserId()

        // No valid id -> not logged in
        if (!BaseUserInfo.isValidUid(uid)) {
            // This is returned without touching the cache, so entries for other users stay intact.
            return false
        }

        // Return cached value, or false if not cached
        return statusCache.containsKey(uid) && statusCache[uid] == true
    }

    /**
     * Refresh login status from server
     *
     *
     * Requests latest status and updates local cache.
     * It will not send multiple requests in a short period of time (5s throttle window)
     */
    @SuppressLint("CheckResult")
    fun refreshStatus() {
        // The uid is captured before the request, so the result is stored under the user who
        // asked, even if the current user changes before the response arrives.
        val uid = AccountFacade.getCurrentUserId()

        // No valid id -> nothing to do
        if (!BaseUserInfo.isValidUid(uid)) {
            return
        }

        // Throttle: ignore if refreshed within last 5 seconds
        val now =  UptimeClock.nowMillis()
        // A value of 0 means "never refreshed or last attempt failed". The abs() guards against
        // the clock going backwards, although a backward jump within 5 s still throttles. For
        // example, with the last refresh at 10 000 ms, calls before 15 000 ms are ignored.
        if (lastRefreshTime != 0L &&
            Math.abs(now - lastRefreshTime) < TimeUnit.SECONDS.toMillis(5)) {
            // The throttle is global, not per user. A refresh for one user blocks another user's
            // refresh for the same 5 s.
            return
        }

        // Record this refresh time
        lastRefreshTime = now

        // Fetch latest status from server
        CommunityApi.checkIsAdmin().subscribe(
            { isLoggedIn -> cacheStatus(uid, isLoggedIn) },
            { t -> onRefreshFailed(t) }
        )
    }



    /**
     * The cached value is kept on failure, so reads still return the last known status.
     */
    private fun onRefreshFailed(t: Throwable) {
        // Reset refresh time so next attempt can try again immediately
        lastRefreshTime = 0
    }

    /**
     * Entries are never evicted, so one entry accumulates per user id seen.
     */
    private fun cacheStatus(uid: Long, isLoggedIn: Boolean) {
        statusCache[uid] = isLoggedIn
    }
}
