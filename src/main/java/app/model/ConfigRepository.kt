/*
 * Wraps the profile, voice-certification, task-stage, album-example and album-update requests made
 * through ClientInitializer and turns their replies into plain values. Most methods build a
 * JSONObject body, send it to one fixed path and map the parsed reply through a private helper
 * into a string, map or pair, returning an Observable for the caller to subscribe to.
 * fetchVoiceCertAuditState, fetchCurrentStage and fetchExampleUrls replace a failed request with a
 * fixed value, so their subscribers see that value instead of an error. fetchMyVoiceCert builds on
 * fetchMyProfileInformation, and updateAlbum subscribes by itself and reports only through its
 * callback.
 */
package app.model

import android.annotation.SuppressLint
import account.AccountFacade
import account.isNotMale
import app.headers.ClientInitializer
import app.json2.asIterable
import app.json2.toList
import app.network2.getRequest
import app.network2.postRequest
import app.rx.RxExtensions
import io.reactivex.Observable
import net.prilenor.RequestPayload
import org.json.JSONObject

object ConfigRepository {

    const val VOICE_CERTIFIED = "voice_certified"
    const val CURRENT_STAGE_PATH = "/api/app/task_women/v1/task/user/current_stage"
    const val INFORMATION_PATH = "/api/app/v1/game-user/user/information/get"
    const val ALBUM_UPDATE_PATH = "/api/app/v1/game-user/user/album/update"
    const val WAIT = "wait"
    const val MY_BIO = "my_bio"
    const val AUDIT_STATE_PATH = "/api/app/v2/game-user/voice_cert/get_audit_state"
    /**
     * The value that fetchVoiceCertAuditState and fetchCurrentStage emit, then complete with, when
     * their request errors.
     */
    const val AUTHENTICATION_NOT_SUBMIT = "not_submit"
    const val PASS = "pass"
    const val SELECT_ITEM_CONF_PATH = "/api/app/v2/game-user/comm/select_item/conf"
    const val EXAMPLE_URL_LIST_PATH = "/multimedia/api/image/example_url/list"
    const val PHOTO = "photo"
    const val NOT_PASS = "not_pass"
    const val PROFILE_PATH = "/api/app/v2/game-user/user_info/profile"


    val client: ClientInitializer
        get() = ClientInitializer

    fun fetchSelectItemConfig(): Observable<UserEditConfig> {
        return client
            .dataAs(UserEditConfig::class.java)
            .getRequest(SELECT_ITEM_CONF_PATH)
    }

    @SuppressLint("CheckResult")
    fun fetchMyProfileInformation(vararg userIds: Long): Observable<Map<String, UserProfileDetail>> {
        val requestBody = JSONObject()
        // JSONObject.wrap turns the id list into a JSON array, so the ids 5 and 7 go out as
        // {"user_ids":[5,7]}.
        requestBody.put("user_ids", JSONObject.wrap(userIds.toList()))

        return client
            .dataAs(UsersProfileBatch::class.java)
            .postRequest(PROFILE_PATH, requestBody)
            .map { response ->
                extractProfilesByUserIds(response)
            }
    }

    fun fetchMyVoiceCert(): Observable<VoiceCert?> {
        val myUid = AccountFacade.getCurrentUserId()
        // Looks up the current user's entry by its string id; completes without emitting when the
        // profile or its voice certification is missing.
        return fetchMyProfileInformation(myUid).flatMap { profileMap ->
            val cert = findVoiceCertByUserId(myUid, profileMap)
            // RxJava cannot emit null items, so a missing certificate becomes an empty Observable
            // instead of a null value.
            if (cert != null) Observable.just<VoiceCert?>(cert) else Observable.empty<VoiceCert?>()
        }
    }

    fun fetchVoiceCertAuditState(): Observable<String> {
        val requestBody = JSONObject()

        // Only errors are replaced here; a reply without "audit_state" still maps to the empty
        // string from optString, not to the fallback.
        return client
            .jsonData()
            .postRequest(AUDIT_STATE_PATH, requestBody)
            .map { response ->
                parseAuditState(response)
            }
            .onErrorResumeNext(Observable.just(AUTHENTICATION_NOT_SUBMIT))
    }

    /**
     * Same body shape as fetchMyProfileInformation, sent to INFORMATION_PATH and reshaped by
     * extractProfilesAndClearKeys.
     */
    @SuppressLint("CheckResult")
    fun fetchUserInformation(vararg userIds: Long): Observable<Map<String, UserProfileDetail>> {
        val requestBody = JSONObject()
        requestBody.put("user_ids", JSONObject.wrap(userIds.toList()))

        return client.dataAs(UsersProfileBatch::class.java)
            .postRequest(INFORMATION_PATH, requestBody)
            .map { response ->
                extractProfilesAndClearKeys(response)
            }
    }


    fun fetchCurrentStage(): Observable<String> {
        val requestBody = JSONObject()

        // A failure anywhere in this chain, the parse included, is turned into
        // AUTHENTICATION_NOT_SUBMIT.
        return RxExtensions.observeFlowableOnMain(
            client.jsonData()
                .postRequest(CURRENT_STAGE_PATH, requestBody)
        )
            .map { response ->
                parseCurrentStage(response)
            }
            .onErrorResumeNext(Observable.just(AUTHENTICATION_NOT_SUBMIT))
    }

    fun fetchExampleUrls(): Observable<Pair<List<String>, List<String>>> {
        // Emitted in place of an error, so a failed request looks to the caller like a reply with
        // no URLs.
        val emptyResult = Pair(emptyList<String>(), emptyList<String>())

        // Starts from the common RequestPayload fields; when isNotMale() is true "business" is
        // "male_user_album", otherwise "user_album".
        val requestBody = RequestPayload().toJsonObject()

        if (AccountFacade.getUserInfo().isNotMale()) {
            requestBody.put("business", "male_user_album")
        } else {
            requestBody.put("business", "user_album")
        }

        return client
            .jsonData()
            .postRequest(EXAMPLE_URL_LIST_PATH, requestBody)
            .map { response ->
                parsePopularAndUnpopularUrls(response)
            }
            .onErrorResumeNext(Observable.just(emptyResult))
    }

    private fun parseCurrentStage(obj: JSONObject): String {
        return obj.optString("current_stage_task")
    }

    /**
     * A missing "urls" object or array gives an empty list for that side; null items are dropped
     * and others become strings, so {"popular":["a",null]} gives (["a"], []).
     */
    private fun parsePopularAndUnpopularUrls(data: JSONObject): Pair<List<String>, List<String>> {
        val urls = data.optJSONObject("urls")

        val popular = urls?.optJSONArray("popular")?.let { array ->
            array.asIterable()?.mapNotNull { it?.toString() }
        }

        val unpopular = urls?.optJSONArray("unpopular")?.let { array ->
            array.asIterable()?.mapNotNull { it?.toString() }
        }

        return Pair(popular ?: emptyList(), unpopular ?: emptyList())
    }

    private fun parseAuditState(obj: JSONObject): String {
        return obj.optString("audit_state")
    }

    /**
     * Parses each key as a Long into its detail's userId, using 0 when it is not numeric, then
     * drops null details: {"12": d1, "x": d2, "9": null} sets d1.userId to 12 and d2.userId to 0,
     * and returns {"12": d1, "x": d2}. A null infos map gives an empty map.
     */
    private fun extractProfilesByUserIds(batch: UsersProfileBatch): Map<String, UserProfileDetail> {
        batch.infos?.forEach { (uid, detail) ->
            detail?.userId = uid.toLongOrNull() ?: 0L
        }
        return batch.infos.orEmpty().mapNotNull { (uid, detail) -> detail?.let { uid to it } }.toMap()
    }

    /**
     * Same steps as extractProfilesByUserIds; the keys stay in the returned map.
     */
    private fun extractProfilesAndClearKeys(batch: UsersProfileBatch): Map<String, UserProfileDetail> {
        batch.infos?.forEach { (uid, detail) ->
            detail?.userId = uid.toLongOrNull() ?: 0L
        }
        return batch.infos.orEmpty().mapNotNull { (uid, detail) -> detail?.let { uid to it } }.toMap()
    }

    private fun findVoiceCertByUserId(
        userId: Long,
        profileMap: Map<String, UserProfileDetail>
    ): VoiceCert? {
        val userIdStr = userId.toString()
        return profileMap[userIdStr]?.voiceCert
    }

    /**
     * Subscribes by itself and drops the Disposable, hence the lint suppression; with a null
     * callback the outcome goes nowhere.
     */
    @SuppressLint("CheckResult")
    fun updateAlbum(
        albumImageList: Array<String>,
        callback: ((Boolean, List<String>?) -> Unit)?
    ) {
        val requestBody = JSONObject()
        requestBody.put(
            "album_image_list",
            JSONObject.wrap(albumImageList.filterNotNull())
        )

        RxExtensions.observeFlowableOnMainThread(
            client.getApi()
                .postRequest(ALBUM_UPDATE_PATH, requestBody)
        )
            .subscribe(
                { response ->
                    notifyAlbumResult(callback, response)
                },
                { throwable ->
                    notifyAlbumFailure(callback, throwable)
                }
            )
    }

    private fun notifyAlbumResult(
        callback: ((Boolean, List<String>?) -> Unit)?,
        response: JSONObject?
    ) {
        // Needs "code" to be exactly 0; a missing code reads as -1 and a null response compares
        // null with 0, both giving false.
        val success = response?.optInt("code", -1) == 0

        // Null when the response, "data" or the array is absent. Code 0 with ["a.jpg"] reports
        // (false, ["a.jpg"]); code 0 with no list reports (true, null).
        val rejectList = response
            ?.optJSONObject("data")
            ?.optJSONArray("reject_image_list")
            ?.let { array ->
                array.toList<Any?>(false)?.map { it.toString() }
            }

        // Any rejected image makes the update count as failed.
        val finalSuccess = if (rejectList.isNullOrEmpty()) {
            success
        } else {
            false
        }

        callback?.invoke(finalSuccess, rejectList)
    }

    /**
     * Every request error ends as (false, null); the throwable is not passed on.
     */
    private fun notifyAlbumFailure(
        callback: ((Boolean, List<String>?) -> Unit)?,
        throwable: Throwable
    ) {
        callback?.invoke(false, null)
    }

}
