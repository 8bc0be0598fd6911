package account

import app.network5.NetworkClientBase
import io.reactivex.Observable
import app.json2.asIterable
import app.json2.copyJsonInto
import app.json2.toList
import app.network2.postDefaults
import org.json.JSONObject
import net.prilenor.RequestPayload
import app.rx.subscribeFlowableIoIgnoringErrors

/**
 * **User API Communication Layer**
 *
 * Manages user-related network operations with RxJava.
 *
 * **API Coverage**:
 * - Login flow stages
 * - Profile: set user info, gender, avatar
 * - Avatar example URLs
 * - Worth sense confirmation
 */
abstract class UserApi {

    // ========== PATH CONSTANTS ==========

    /**
     * API endpoint paths
     */
    class Api {
        /**
         * Paths are relative to the base URL of whichever client API issues the request. Changing
         * one only changes the endpoint called, not how the response is parsed.
         */
        companion object {
            const val isAnchorPath = "/api/v1/anchor/is_anchor"
            const val isOuterOperatorPath = "/api/app/assets/v1/user/is_outer_operator"
            const val exampleUrlListPath = "/multimedia/api/image/example_url/list"
            const val setUserInfoPath = "/api/app/v2/game-user/user_info/set"
            const val confirmWorthSensePath = "/api/app/v2/game-user/user/worth_sense/confirm"
            const val modifyAvatarPath = "/api/app/v2/game-user/modifyuseravatar"
            const val setUserGenderPath = "/api/app/v1/game-user/info/set_user_gender"
            const val loginFlowStagePath = "/api/app/v2/game-user/login/flow/stage"
        }
    }


    // ========== RXJAVA API METHODS ==========

    companion object {

        // ========== HTTP CLIENT ==========

        /**
         * Get network client instance
         */
        val httpClient get() = NetworkClientBase.getInstance()

        /**
         * Emits whether the "gender" stage of the login flow still needs to be completed.
         */
        fun observeStageCompleted(): Observable<Boolean> = fetchStageMap().map { stageMap ->
            stageMap.needsGenderStage()
        }

        /**
         * Confirm worth sense
         *
         * **Request**:
         * - Path: `/api/app/v2/game-user/user/worth_sense/confirm`
         * - Payload: RequestPayload
         *
         * **Response**: Ignored (fire and forget)
         */
        fun confirmWorthSense() {
            // Uses the default API, unlike the avatar, gender and user-info calls, which use the
            // raw API. Errors are swallowed and the result is never observed, so callers cannot
            // tell whether the confirm succeeded.
            httpClient.getDefaultApi()
                .postDefaults(
                    api = Api.confirmWorthSensePath,
                    body = RequestPayload().toJsonObject()
                )
                .subscribeFlowableIoIgnoringErrors()
        }

        /**
         * Fetch stage completion map
         *
         * **Request**:
         * - Path: `/api/app/v2/game-user/login/flow/stage`
         * - Payload: RequestPayload
         *
         * **Response JSON structure**:
         * ```json
         * {
         *   "need_stage_list": [
         *     { "stage": "stage1", "is_need_complete": true },
         *     ...
         *   ]
         * }
         * ```
         *
         * **Return Type**: Observable<Map<String, Boolean>> (stage name -> is_need_complete),
         * empty when the list is missing
         */
        fun fetchStageMap(): Observable<Map<String, Boolean>> =
            httpClient.getDefaultApi()
                .postDefaults(
                    api = Api.loginFlowStagePath,
                    body = RequestPayload().toJsonObject()
                )
                .map<Map<String, Boolean>> { response ->
                    val data = response
                        .optJSONArray("need_stage_list")
                        ?.toList<Any?>(false)
                        ?.map { raw ->
                            (raw as? JSONObject)?.let { obj ->
                                obj.optString("stage") to obj.optBoolean("is_need_complete", false)
                            }
                        }
                        ?.filterNotNull()
                        ?.toMap()

                    // A missing or non-array "need_stage_list" yields an empty map rather than an
                    // error. Non-object entries are dropped. If a stage name appears twice, the
                    // later entry wins in toMap.
                    data ?: emptyMap()

                }


        /**
         * Update avatar
         *
         * **Request**:
         * - Path: `/api/app/v2/game-user/modifyuseravatar`
         * - Payload: RequestPayload + avatar
         *
         * **Response**: Raw JSONObject
         */
      fun updateAvatar(avatar: String): Observable<JSONObject> {
            // Returns the raw response without checking "code", so the caller decides what counts
            // as success.
            return httpClient.getApi()
                .postDefaults(
                    api = Api.modifyAvatarPath,
                    body = RequestPayload().toJsonObject().apply {
                        // The avatar field is added after the default payload, so it overwrites
                        // any "avatar" key the payload already had.
                        put("avatar", avatar)
                    }
                )
        }

        /**
         * Update user info
         *
         * **Request**:
         * - Path: `/api/app/v2/game-user/user_info/set`
         * - Payload: RequestPayload + user info object
         *
         * **Response Parsing**:
         * - true when "code" is 0
         */
        fun updateUserInfo(info: JSONObject): Observable<Boolean> {

            // Uses the raw API because success is read from the response's own "code" field below.
            val rawApi = httpClient.getApi()

            // Any transport error still reaches the subscriber. Only a response with code 0 maps
            // to true, and a missing code counts as -1, which is false.
            return rawApi
                .postDefaults(
                    api = Api.setUserInfoPath,
                    body = RequestPayload()
                        .toJsonObject()
                        .apply { copyJsonInto(info) }
                )
                .map<Boolean> { isSuccess(it) }
        }

        /**
         * Set user gender
         *
         * **Request**:
         * - Path: `/api/app/v1/game-user/info/set_user_gender`
         * - Payload: RequestPayload + gender
         *
         * **Response**: Raw JSONObject
         */
      fun setUserGender(gender: Int): Observable<JSONObject> {
            // The gender value is sent as given and is not checked against the GENDER_* constants.
            return httpClient.getApi()
                .postDefaults(
                    api = Api.setUserGenderPath,
                    body = RequestPayload().toJsonObject().apply {
                        // Overwrites any "gender" key already present in the default payload.
                        put("gender", gender)
                    }
                )
        }

        /**
         * Fetch avatar example URLs
         *
         * **Request**:
         * - Path: `/multimedia/api/image/example_url/list`
         * - Payload: RequestPayload + business type
         *
         * **Response Structure**:
         * ```json
         * {
         *   "urls": {
         *     "popular": [...],
         *     "unpopular": [...]
         *   }
         * }
         * ```
         *
         * **Response Parsing**:
         * - urls.popular => first list
         * - urls.unpopular => second list
         * - Falls back to (emptyList(), emptyList()) on error
         *
         * **Return Type**: Observable<Pair<List<String>, List<String>>>
         */
        fun fetchAvatarExamples(): Observable<Pair<List<String>, List<String>>> {
            // Built once and shared by every error path, so subscribers always get two empty lists
            // instead of an error.
            val fallback = emptyList<String>() to emptyList<String>()

            // Any failure, network or parsing, is replaced by the fallback. A subscriber can
            // therefore never tell "no examples" apart from "request failed".
            return httpClient.getDefaultApi()
                .postDefaults(
                    api = Api.exampleUrlListPath,
                    body = RequestPayload().toJsonObject().apply {
                        // The business type selects which example set the server returns.
                        put("business", "user_avatar")
                    }
                )
                .map { parseAvatarUrls(it) }
                .onErrorResumeNext(Observable.just(fallback))
        }

        // ========== PARSING HELPERS ==========

        /**
         * Whether the "gender" stage is marked as needing completion.
         */
        private fun Map<String, Boolean?>.needsGenderStage(): Boolean {
           // A missing key and an explicit false both count as "not needed". Only an explicit true
           // returns true.
           return this["gender"] == true
        }

        /**
         * Parse avatar URLs from response
         *
         * Extracts popular and unpopular avatar URLs from example URL response.
         */
        private fun parseAvatarUrls(json: JSONObject): Pair<List<String>, List<String>> {
            // If "urls" or either array is absent, that side becomes an empty list. Null elements
            // are skipped, and other values are stringified.
            val urls = json.optJSONObject("urls")
            val popular = urls?.optJSONArray("popular")?.asIterable()?.mapNotNull { it?.toString() }
            val normal = urls?.optJSONArray("unpopular")?.asIterable()?.mapNotNull { it?.toString() }

            return popular.orEmpty() to normal.orEmpty()
        }

        /**
         * A missing or non-numeric "code" falls back to -1, so the result is treated as failure.
         */
        private fun isSuccess(json: JSONObject): Boolean = json.optInt("code", -1) == 0
    }

}
