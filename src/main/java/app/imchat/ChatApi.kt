/*
 * Wraps the chat HTTP endpoints as Rx observables. Each public function builds a JSON body from
 * RequestPayload and posts it through a client from ClientInitializer. It then turns the reply
 * into a typed value, either through a bean class given to createApi or through one of the private
 * parsers at the bottom working on the raw JSONObject. Most results are moved to the main thread
 * with observeOnMain, but getSocialCard and getChatInfo are not, so their callers pick the thread
 * on which they observe.
 */
package app.imchat

import android.annotation.SuppressLint
import account.AccountFacade
import account.UserProfile
import annotations.NonNull
import annotations.Nullable
import app.headers.ClientInitializer
import app.json2.asIterable
import app.json2.jsonArrayLength
import app.network2.postDefaults
import app.reward.ChatSummaryBean
import app.reward.ProfitLevelConfig
import app.reward.ProfitLevelDetail
import app.rx.observeOnMain
import io.reactivex.Observable
import net.prilenor.RequestPayload
import org.json.JSONObject
import update.LocalizedText

interface ChatApi {
    companion object ChatApiImpl {

        @NonNull
        const val socialCardPath = "/api/app/v2/game-user/user/social_card/get"

        @NonNull
        const val chatInfoPath = "/api/app/im/v1/chat/chat_info/get"

        @NonNull
        const val quickMsgPath = "/api/app/im/v1/chat/chat_detail/quick_msg"

        @NonNull
        const val chatSummaryPath =
            "/api/app/im/v1/chat/chat_detail/summary"

        @NonNull
        const val deleteConversationPath =
            "/api/app/im/v1/chat/chat_detail/del_conversation"

        @NonNull
        const val levelCurrentPath = "/api/app/friends/v1/intimacyfriend/level/current"

        @NonNull
        val apiType = ClientInitializer

        /**
         * A null otherUid goes straight into JSONObject.put, which drops the key rather than
         * storing null, so the request is then sent without other_user_id.
         */
        @NonNull
        fun getChatSummary(@Nullable otherUid: Long? = null): Observable<ChatSummaryBean> =
            apiType.createApi(ChatSummaryBean::class.java).postDefaults(
                chatSummaryPath,
                RequestPayload().toJsonObject().apply { put("other_user_id", otherUid) }
            ).observeOnMain()

        /**
         * The body carries only biz, "comm" unless given. The quick message list is parsed after
         * observeOnMain, so parseQuickMsgs runs on the main thread.
         */
        fun getQuickMsgs(@NonNull biz: String = "comm") =
            apiType.getDefaultApi().postDefaults(
                quickMsgPath,
                RequestPayload().toJsonObject().apply { put("biz", biz) },
            ).observeOnMain().map(::parseQuickMsgs)

        /**
         * The single id is wrapped in a one-element JSON array under user_ids. The reply is a map
         * keyed by user id strings, and extractInfoMap copies each key into its profile.
         */
        @SuppressLint("CheckResult")
        @NonNull
        fun getSocialCard(userId: Long): Observable<Map<String, UserProfile>> =
            apiType.createApi(ChatUserInfoMap::class.java).postDefaults(
                socialCardPath,
                RequestPayload().toJsonObject().apply { put("user_ids", JSONObject.wrap(listOf(userId))) }
            ).map(::extractInfoMap)

        /**
         * Emits current_level from the reply, or -1 when the reply has no such field.
         */
        fun getIntimacyLevel(uid: Long) = apiType.getDefaultApi().postDefaults(
            levelCurrentPath,
            RequestPayload().toJsonObject().apply { put("other_user_id", uid) }
        ).map(::parseCurrentLevel).observeOnMain()

        /**
         * myUid is read from the signed-in account at call time unless passed. is_del_msg is
         * always sent as false. The stream emits true only for code 0, and onErrorReturn turns any
         * error into false, so callers never see the failure cause.
         */
        fun deleteConversation(otherUid: Long?, myUid: Long = AccountFacade.getCurrentUserId()) =
            apiType.getApi().postDefaults(
                deleteConversationPath,
                RequestPayload().toJsonObject().apply {
                    put("from_user_id", myUid)
                    put("to_user_id", otherUid)
                    put("is_del_msg", false)
                }
            ).map(::isSuccess).onErrorReturn(::errorToFalse).observeOnMain()

        /**
         * Sends nothing beyond what postDefaults adds and parses the reply into message profit
         * tiers.
         */
        fun getChatInfo() = apiType.getDefaultApi().postDefaults(chatInfoPath).map(::parseMsgProfit)

        private fun extractInfoMap(it: ChatUserInfoMap): Map<String, UserProfile> {
            // Each profile takes its user id from the map key
            it.infos?.let { infos ->
                for ((uid, info) in infos) {
                    // A key that is not a number sets the profile's id to 0.
                    info.userId = uid.toLongOrNull() ?: 0L
                }
            }
            // A missing info_map gives an empty map, never null.
            return it.infos ?: emptyMap()
        }

        private fun parseMsgProfit(it: JSONObject): ProfitLevelConfig {
            val list = mutableListOf<ProfitLevelDetail>()
            // The duration falls back to 120 when the reply lacks pay_free_profit_dur.
            val payFreeProfitDur = it.optLong("pay_free_profit_dur", 120)

            it.optJSONObject("msg_profit")?.let { msgProfit ->
                msgProfit.optJSONArray("profit_time_list")?.let {
                    for (i in 0 until it.jsonArrayLength()) {
                        val item = it.optJSONObject(i)
                        val replyProfit = item.optDouble("reply_profit", 0.0)
                        // The range stays null when reply_time_range is missing. Otherwise each
                        // entry is read with optInt, so [0, 30] gives [0, 30] and a non-numeric
                        // entry becomes 0.
                        val replyTimeRange = item.optJSONArray("reply_time_range")?.let {
                            mutableListOf<Int>().apply {
                                for (j in 0 until it.jsonArrayLength()) {
                                    add(it.optInt(j))
                                }
                            }
                        }
                        list.add(ProfitLevelDetail(replyTimeRange, replyProfit))
                    }
                }
            }
            // A missing msg_profit or profit_time_list gives an empty tier list that still carries
            // the duration.
            return ProfitLevelConfig(list, payFreeProfitDur)
        }

        private fun parseQuickMsgs(it: JSONObject): List<LocalizedText> {
            val list = mutableListOf<LocalizedText>()
            // Each quick_msg_list entry is stringified and wrapped in a LocalizedText. A missing
            // array gives an empty list.
            it.optJSONArray("quick_msg_list")?.asIterable()?.mapTo(list) { LocalizedText(it.toString()) }
            return list
        }

        private fun parseCurrentLevel(it: JSONObject): Int {
            return it.optInt("current_level", -1)
        }

        private fun isSuccess(it: JSONObject): Boolean {
            // A missing code reads as -1, so it counts as failure.
            return it.optInt("code", -1) == 0
        }

        /**
         * Used by deleteConversation's onErrorReturn to map every error to false.
         */
        private fun errorToFalse(it: Throwable): Boolean {
            return false
        }
    }
}
