/*
 * Wraps the reward and task endpoints for chat and call pages as Rx calls, each posting a
 * RequestPayload JSON body through a client from ClientInitializer. Bean-typed calls deserialize
 * through createApi and emit on the main thread. The two tips calls take the raw JSONObject and
 * decode JSON text embedded in it with JsonUtils, without switching threads. getBonusReward builds
 * on getTipsBatch by taking its first emitted map and picking one user's entry from it. Ids that
 * arrive as strings are converted with toLong, which throws while the request is being built if an
 * id is not numeric.
 */
package app.imchat

import annotations.NonNull
import app.headers.ClientInitializer
import app.json.JsonUtils
import app.network2.postDefaults
import app.reward.BonusReward
import app.reward.ChatMessageBonusReward
import app.reward.MotivateCallReward
import app.reward.PhonePageCountdown
import app.reward.PhonePageRecvReward
import app.rx.observeOnMain
import io.reactivex.Maybe
import io.reactivex.Observable
import net.prilenor.RequestPayload
import org.json.JSONArray
import org.json.JSONObject

interface TaskApi {
    companion object TaskApiImpl {

        @NonNull
        const val inputTipsPath = "/api/app/user_task/v1/motivate/chat_page_input_tips"

        @NonNull
        const val tipsBatchPath = "/api/app/user_task/v1/motivate/chat_tips_batch"

        @NonNull
        const val checkRewardPath = "/api/app/user_task/v1/motivate/chat_page_check_reward"

        @NonNull
        const val countDownPath = "/api/app/user_task/v1/motivate/call_page_count_down"

        @NonNull
        const val recvRewardPath = "/api/app/user_task/v1/motivate/call_page_recv_reward"

        @NonNull
        const val motivateCallPath =
            "/api/app/user_task/v1/motivate/chat_page_motivate_call"

        @NonNull
        val apiType = ClientInitializer

        fun motivateCall(@NonNull otherUid: String) =
            apiType.createApi(MotivateCallReward::class.java).postDefaults(
                motivateCallPath,
                RequestPayload().toJsonObject().apply {
                    put("other_user_id", otherUid.toLong())
                }).observeOnMain()

        /** Completes with no value when the batch holds no entry for this user. */
        fun getBonusReward(userId: Long): Maybe<BonusReward> =
            getTipsBatch(userId).firstElement().flatMap { rewards -> Maybe.fromCallable<BonusReward> { rewards.findReward(userId) } }

        /**
         * Keys in tip_map are strings, so the id is looked up by its decimal form: 42 looks up
         * "42". A null result makes fromCallable complete empty.
         */
        private fun Map<String, BonusReward>.findReward(userId: Long): BonusReward? {
            return this[userId.toString()]
        }

        fun recvCallReward(
            @NonNull periodId: String,
            @NonNull otherUid: String,
            @NonNull channelId: String
        ): Observable<PhonePageRecvReward> =
            apiType.createApi(PhonePageRecvReward::class.java).postDefaults(
                recvRewardPath,
                RequestPayload().toJsonObject().apply {
                    // period_id and channel_id pass through as strings; only the other user's id
                    // is sent as a number.
                    put("period_id", periodId)
                    put("other_user_id", otherUid.toLong())
                    put("channel_id", channelId)
                }
            ).observeOnMain()

        fun checkReward(@NonNull otherUid: String): Observable<ChatMessageBonusReward> =
            apiType.createApi(ChatMessageBonusReward::class.java).postDefaults(
                checkRewardPath,
                RequestPayload().toJsonObject().apply {
                    put("other_user_id", otherUid.toLong())
                }
            ).observeOnMain()

        /**
         * With no ids this emits one empty map at once and sends no request.
         */
        fun getTipsBatch(vararg userId: Long): Observable<Map<String, BonusReward>> = when {
            userId.isEmpty() -> Observable.just(mapOf())
            else -> apiType.getDefaultApi().postDefaults(
                tipsBatchPath, RequestPayload().toJsonObject().apply {
                    // JSONArray is built from the LongArray behind the vararg, keeping each id in
                    // order, so ids 1 and 2 become [1,2].
                    put("other_user_ids", JSONArray(userId))
                })
                .map(::parseTipMap)
        }

        /**
         * The result is whatever parseTips yields from the tips field, with no main-thread switch.
         */
        fun getInputTips(userId: Long) =
            apiType.getDefaultApi().postDefaults(
                inputTipsPath,
                RequestPayload().toJsonObject().apply {
                    put("other_user_id", userId)
                }
            ).map(::parseTips)

        /**
         * Same request shape as recvCallReward, but without period_id.
         */
        fun getCallCountDown(
            @NonNull otherUid: String,
            @NonNull channelId: String,
        ): Observable<PhonePageCountdown> =
            apiType.createApi(PhonePageCountdown::class.java).postDefaults(
                countDownPath,
                RequestPayload().toJsonObject().apply {
                    put("other_user_id", otherUid.toLong())
                    put("channel_id", channelId)
                }
            ).observeOnMain()

        private fun parseTips(it: JSONObject): List<BonusReward>? {
            // The tips field holds JSON text rather than an array, so it is decoded separately
            // into BonusReward items. A null result from JsonUtils stays null.
            return JsonUtils.fromJsonArray(it.optString("tips"), BonusReward::class.java)?.toList()
        }

        private fun parseTipMap(it: JSONObject): Map<String, BonusReward> {
            // tip_map is likewise JSON text, decoded into a map from user id string to reward,
            // which getBonusReward then indexes through findReward.
            return JsonUtils.fromJsonMap(
                it.optString("tip_map"),
                String::class.java,
                BonusReward::class.java
            )
        }

    }


}
