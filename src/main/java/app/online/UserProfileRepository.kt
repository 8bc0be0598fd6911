/*
 * Loads user profiles and social cards by combining network fetches with disk caches, in-memory
 * caches and a per-user location map, and passes the results to callbacks. Each network result
 * goes through a merge step that writes the record it finds to the caches and records a location
 * when the record has a city; an empty result falls back to the disk cache. With cacheFirst, the
 * disk copy is concatenated before the network copy; without it, only the network path runs and an
 * error yields null.
 */
package app.online

import account.AccountFacade
import account.BaseUserInfo
import account.UserProfile
import android.annotation.SuppressLint
import android.location.Location
import app.cache.ExpiringFreshCache
import app.common.TextFormatter
import app.imchat.ChatApi
import app.location.LocationHelper
import app.location2.LocationRecord
import app.location2.toLocation
import app.model.UserProfileDetail
import app.model.ConfigRepository
import app.rx.getEmptyErrorConsumer
import app.rx.observeFlowableOnMainThread
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleEmitter
import app.context.AppContextHolder

object UserProfileRepository {
    private val userProfileCache = ProfileDetailSource()
    /**
     * Filled by mergeProfile and mergeMyProfile and read only by loadCurrentProfile.
     */
    private val profileMemoryCache = ExpiringFreshCache<Long, UserProfileDetail>(600L, 10L, 100)
    private val socialCardCache = SocialCardCache()
    /**
     * Filled by mergeCard; getCard serves an entry from it only while isFresh reports the entry as
     * fresh.
     */
    private val cardMemoryCache =
        ExpiringFreshCache<Long, UserProfile>(600L, 10L, 100)
    /**
     * Keyed by user id as a string; this object only adds or replaces entries and never removes
     * them.
     */
    private val locationsByUser = LinkedHashMap<String, Location>()

    @SuppressLint("CheckResult")
    fun getCurrentLocation(): Location? {
        val userId = AccountFacade.getCurrentUserId().toString()
        var location = locationsByUser[userId]
        // On a miss, this call returns null regardless, because the subscribe callback writes only
        // to the map; later calls see the stored location.
        if (location == null) {
            val context = AppContextHolder.getApplicationContext()
            LocationHelper.getLastSavedLocation(context).observeFlowableOnMainThread().subscribe(
                { location2 -> storeLocation(userId, location2) },
                getEmptyErrorConsumer()
            )
        }
        return location
    }

    private fun storeLocation(userId: String, location2: LocationRecord?) {
        if (location2 != null) {
            locationsByUser[userId] = location2.toLocation()
        }
    }

    fun getDistanceText(userId: Long): String {
        val selfLocation = getCurrentLocation()
        val userLocation = locationsByUser[userId.toString()]
        // Both locations must be known, otherwise the result is an empty string; distanceTo gives
        // meters, which TextFormatter formats.
        if (userLocation != null && selfLocation != null) {
            val distance = Math.abs(selfLocation.distanceTo(userLocation))
            return TextFormatter.formatDistance( distance)
        }
        return ""
    }

    @SuppressLint("CheckResult")
    fun getProfile(
        userId: Long,
        cacheFirst: Boolean = true,
        onProfile: (UserProfileDetail?) -> Unit
    ) {
        // If the fetch completes without emitting, the disk copy stands in for it.
        val networkSource = ConfigRepository.fetchUserInformation(userId)
            .flatMap(
                { userRecords -> mergeProfile(userId, userRecords) }
            )
            .switchIfEmpty(userProfileCache.get(userId))
            .observeFlowableOnMainThread()


        // Network only: the fetched map is reduced to the entry for userId, and any error gives
        // the callback null.
        if (!cacheFirst) {
            networkSource.subscribe(
                { userRecords -> deliverProfile(userId, onProfile, userRecords) },
                { e: Throwable -> deliverNullFromFetch(onProfile, e) }
            );return }

        val cachedSource = userProfileCache.get(userId)
            .observeFlowableOnMainThread()

        // concat subscribes to the network source only after the cached source completes, so the
        // observer receives the cached map first.
        Observable.concat(listOf(cachedSource, networkSource))
            .observeFlowableOnMainThread()
            .subscribe(UserValueObserver(userId, onProfile))
    }

    private fun mergeProfile(
        userId: Long,
        userRecords: Map<String, UserProfileDetail>
    ): ObservableSource<Map<String, UserProfileDetail>> {
        val empty = userRecords.isEmpty()
        if (!empty) {
            val userProfileDetail = userRecords[userId.toString()]
            // The id is set before caching, so every stored copy carries the requested id.
            userProfileDetail?.userId = userId
            if (userProfileDetail != null) {
                UserInfoRepository.cacheUsers(
                    listOf(userProfileDetail.fillInfo(BaseUserInfo()))
                )
                userProfileCache.put(userId, userProfileDetail)
                profileMemoryCache.put(userId, userProfileDetail)
            }
            val sequence: CharSequence? = userProfileDetail?.city
            // A missing record, or one with no city, leaves the location map unchanged.
            if (!(sequence == null || sequence.length == 0)) {
                putLocation(
                    userId,
                    userProfileDetail?.toLocation())
            }
            return Observable.just(userRecords)
        }
        else {
            // An empty response is replaced by whatever the disk cache returns for this id.
            return userProfileCache.get(userId)
        }
    }

    private fun deliverProfile(
        userId: Long,
        onProfile: (UserProfileDetail?) -> Unit,
        userRecords: Map<String, UserProfileDetail?>
    ) {
        // Looks up the id as a string key: userId 7 reads entry "7", and a map without that entry
        // gives null.
        onProfile(userRecords[userId.toString()])
    }

    private fun deliverNullFromFetch(
        onProfile: (UserProfileDetail?) -> Unit,
        e: Throwable
    ) {
        // The error is dropped, so callers learn of a failure only through a null profile.
        onProfile(null)
    }

    fun loadCurrentProfile(
        cacheFirst: Boolean = true,
        onProfile: (UserProfileDetail?) -> Unit
    ) {
        val userId = AccountFacade.getCurrentUserId()
        // When no user is signed in (id 0 or the default id), this returns without ever calling
        // onProfile.
        if (userId == 0L || userId == BaseUserInfo.defaultUserId) return

        if (cacheFirst) {
            // A memory hit is delivered synchronously and skips both the disk and the network; a
            // miss goes to the network only, with cacheFirst false.
            val cachedProfile = profileMemoryCache.get(userId)
            if (cachedProfile != null) {
                onProfile(cachedProfile)
                return
            }
        }

        getMyProfile(userId, false, onProfile)
    }

    @SuppressLint("CheckResult")
    fun getMyProfile(
        userId: Long,
        cacheFirst: Boolean = true,
        onProfile: (UserProfileDetail?) -> Unit
    ) {
        // Same flow as getProfile, but the data comes from fetchMyProfileInformation.
        val networkSource = ConfigRepository.fetchMyProfileInformation(userId)
            .flatMap(
                { userRecords -> mergeMyProfile(userId, userRecords) }
            )
            .switchIfEmpty(userProfileCache.get(userId))
            .observeFlowableOnMainThread()

        if (!cacheFirst) {
            networkSource.subscribe(
                { userRecords -> deliverMyProfile(userId, onProfile, userRecords) },
                { e: Throwable -> deliverNullFromMyFetch(onProfile, e) }
            );return }

        val cachedSource = userProfileCache.get(userId)
            .observeFlowableOnMainThread()

        Observable.concat(listOf(cachedSource, networkSource))
            .observeFlowableOnMainThread()
            .subscribe(UserValueObserver(userId, onProfile))
    }

    /**
     * Mirrors mergeProfile step for step, so a change to one needs the same change in the other.
     */
    private fun mergeMyProfile(
        userId: Long,
        userRecords: Map<String, UserProfileDetail>
    ): ObservableSource<Map<String, UserProfileDetail>> {
        val empty = userRecords.isEmpty()
        if (!empty) {
            val userProfileDetail = userRecords[userId.toString()]
            userProfileDetail?.userId = userId
            if (userProfileDetail != null) {
                UserInfoRepository.cacheUsers(
                    listOf(userProfileDetail.fillInfo(BaseUserInfo()))
                )
                userProfileCache.put(userId, userProfileDetail)
                profileMemoryCache.put(userId, userProfileDetail)
            }
            val sequence: CharSequence? = userProfileDetail?.city
            if (!(sequence == null || sequence.length == 0)) {
                putLocation(
                    userId,
                    userProfileDetail?.toLocation())
            }
            return Observable.just(userRecords)
        }
        else {
            return userProfileCache.get(userId)
        }
    }

    private fun deliverMyProfile(
        userId: Long,
        onProfile: (UserProfileDetail?) -> Unit,
        userRecords: Map<String, UserProfileDetail?>
    ) {
        onProfile(userRecords[userId.toString()])
    }

    private fun deliverNullFromMyFetch(
        onProfile: (UserProfileDetail?) -> Unit,
        e: Throwable
    ) {
        onProfile(null)
    }

    @SuppressLint("CheckResult")
    fun getCard(userId: Long, onCard: (UserProfile?) -> Unit) {
        val cachedCard = cardMemoryCache.get(userId)
        // A fresh memory hit is emitted on its own with no disk read or network call; a stale or
        // missing entry falls through to the full path.
        if (cachedCard != null && cardMemoryCache.isFresh(userId)) {
            Observable.just(cachedCard).observeFlowableOnMainThread()
                .subscribe(
                    { card -> deliverCard(onCard, card) },
                    getEmptyErrorConsumer()
                )
            return
        }

        val networkSource = ChatApi.getSocialCard(userId)
            .flatMap(
                { userRecords -> mergeCard(userId, userRecords) }
            )
            .switchIfEmpty(socialCardCache.get(userId))
            .observeFlowableOnMainThread()

        // Wrapping the disk lookup in a Single makes it emit exactly one map, which lets concat
        // move on to the network source.
        val cacheSource = Single.create<Map<String, UserProfile>> { emitter ->
            streamCard(userId, emitter)
        }.toObservable()

        Observable.concat(listOf(cacheSource, networkSource))
            .observeFlowableOnMainThread()
            .subscribe(UserValueObserver(userId, onCard))
    }

    private fun deliverCard(
        onCard: (UserProfile?) -> Unit,
        card: UserProfile?
    ) {
        onCard(card)
    }

    private fun mergeCard(
        userId: Long,
        userRecords: Map<String, UserProfile>
    ): ObservableSource<Map<String, UserProfile>> {
        // Unlike the profile merges, this does not pass the card to UserInfoRepository; an empty
        // response falls back to the social card disk cache.
        if (userRecords.isEmpty()) return socialCardCache.get(userId)

        val userProfile = userRecords[userId.toString()]

        if (userProfile != null) {
            socialCardCache.put(userId, userProfile)
            cardMemoryCache.put(userId, userProfile)
        }

        val sequence: CharSequence? = userProfile?.city
        if (!(sequence == null || sequence.length == 0)) {
            putLocation(userId, userProfile?.toLocation())
        }
        return Observable.just(userRecords)
    }

    private fun streamCard(
        userId: Long,
        emitter: SingleEmitter<Map<String, UserProfile>>
    ) {
        // The social card file is tried first, and ProfileMapObserver keeps the first non-empty
        // map: a card map {} followed by a profile map {"7": detail} yields {"7": detail}.
        val source = Observable.concat(socialCardCache.get(userId), userProfileCache.get(userId))
        @Suppress("UNCHECKED_CAST")
        (source as Observable<Map<String, UserProfile>>).observeFlowableOnMainThread().subscribe(ProfileMapObserver(emitter))
    }

    /**
     * Returns only what is already stored; unlike getCurrentLocation, it never starts a load.
     */
    fun getLocation(userId: Long): Location? = locationsByUser[userId.toString()]

    fun putLocation(userId: Long, location: Location?) {
        // A null location leaves any earlier entry for this user in place.
        if (location == null) return
        locationsByUser[userId.toString()] = location
    }
}
