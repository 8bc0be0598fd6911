/*
 * Wraps strategy-message, popup and chat-check endpoints as static calls; most build a
 * RequestPayload JSON body and POST it through ClientInitializer. The fire-and-forget calls
 * subscribe on the IO path themselves and drop errors, so callers get no result or failure. The
 * others return an Observable that the caller must subscribe to; these either decode into a typed
 * model, pass on the raw JSONObject, or map it to a Boolean or config. Two text lists come from
 * ChatApi quick messages instead of a POST here.
 */
package app.model

import app.headers.ClientInitializer
import app.network2.postRequest
import app.imchat.ChatApi
import app.json.JsonUtils
import app.rx.subscribeFlowableIoIgnoringErrors
import io.reactivex.Observable
import net.prilenor.RequestPayload
import org.json.JSONArray
import org.json.JSONObject
import update.LocalizedText

class StrategyMsgApi {
    companion object {
        /**
         * Shared client entry: jsonData gives JSONObject replies, createApi decodes into the given
         * class, and raw is used where the reply is not read.
         */
        private val source = ClientInitializer

        private const val INTIMATE_MSG_MALE_TRIGGER_PATH = "/api/app/strategymsg/v1/intimate_msg/male_trigger"
        private const val TIMING_CONFIG_PATH = "/api/app/strategymsg/v1/strategymsg_v2/timing_config"
        private const val EARN_MONEY_POP_PATH = "/api/app/task_women/v1/accost/is_earn_money_pop"
        private const val INTIMATE_CALL_MALE_TRIGGER_PATH = "/api/app/recommend/v1/intimate_call/male_trigger"
        private const val STRIKEUP_POPUP_PATH = "/api/app/strategymsg/v1/strikeup_chat/popup"
        private const val TRIGGER_PATH = "/api/app/strategymsg/v1/strategymsg_v2/trigger"
        private const val SHOW_TEXT_PATH = "/api/app/strategymsg/v1/strategymsg_v2/show_text"
        private const val IS_OTHER_SEND_MSG_PATH = "/api/app/im/v1/chat/chat_detail/is_other_send_msg_to_my"
        private const val OPPOSITE_SEX_LAST_CHAT_PATH = "/api/app/im/v1/chat/chat_detail/is_opposite_sex_last_chat_user"
        private const val FEMALE_TRIGGER_PATH = "/api/app/recommend/v1/intimate_popup/female_trigger"

        /**
         * skip_user_ids is always sent: skipUsers [0, 5, -1] sends [5], while null, empty or
         * all-placeholder input sends an empty array.
         */
        fun triggerStrategy(action: String, timing: Int, skipUsers: Collection<Long>? = null) {
            // Ids 0 and -1 are placeholders and are not sent
            val filtered = skipUsers?.filter { it != 0L && it != -1L }
            val payload = RequestPayload().toJsonObject()
            payload.put("action", action)
            payload.put("timing_seconds", timing)
            if (filtered.isNullOrEmpty()) {
                payload.put("skip_user_ids", JSONArray())
            } else {
                // wrap turns the filtered list into a JSONArray of its ids.
                payload.put("skip_user_ids", JSONObject.wrap(filtered))
            }
            val call = source.jsonData().postRequest(TRIGGER_PATH, payload)
            // Subscribes at once and swallows errors, so a failed trigger is neither retried nor
            // reported.
            call.subscribeFlowableIoIgnoringErrors()
        }

        /**
         * business is fixed to task_women, and the reply is decoded straight into
         * StrategyCalvoVanPopupData.
         */
        fun fetchEarnMoneyPop(): Observable<out StrategyCalvoVanPopupData> {
            val payload = RequestPayload().toJsonObject()
            payload.put("business", "task_women")
            return source.createApi(StrategyCalvoVanPopupData::class.java).postRequest(EARN_MONEY_POP_PATH, payload)
        }

        fun sendIntimateCallMaleTrigger() {
            val payload = RequestPayload().toJsonObject()
            // Uses raw because the reply body is never read; errors are dropped as in
            // triggerStrategy.
            val call = source.raw().postRequest(INTIMATE_CALL_MALE_TRIGGER_PATH, payload)
            call.subscribeFlowableIoIgnoringErrors()
        }

        // The reply's reader (StrategyChatManager) takes it as StrategyChatInfo (is_pop, user_info).
        fun fetchStrikeupPopup(): Observable<StrategyChatInfo> {
            val payload = RequestPayload().toJsonObject()
            return source.createApi(StrategyChatInfo::class.java).postRequest(STRIKEUP_POPUP_PATH, payload)
        }

        fun fetchTimingConfig(): Observable<TaskEventConfig?> {
            val payload = RequestPayload().toJsonObject()
            val call = source.jsonData().postRequest(TIMING_CONFIG_PATH, payload)
            // Only the action_timings field is parsed and the rest of the reply is dropped, so the
            // emitted config may be null.
            return call.map { parseActionTimings(it) }
        }

        fun fetchCalvoVanTasks(): Observable<List<LocalizedText?>?> {
            // map only widens the element type to the nullable list this method declares.
            return ChatApi.getQuickMsgs("chat_earn").map<List<LocalizedText?>?> { it }
        }

        fun fetchFemaleTrigger(): Observable<JSONObject> {
            val payload = RequestPayload().toJsonObject()
            return source.jsonData().postRequest(FEMALE_TRIGGER_PATH, payload)
        }

        fun isOtherSendMsgToMe(userId: Long): Observable<Boolean> {
            val payload = RequestPayload().toJsonObject()
            payload.put("other_user_id", userId)
            // The reply is reduced to its is_right flag, and a missing field gives false.
            return source.jsonData().postRequest(IS_OTHER_SEND_MSG_PATH, payload)
                .map { parseIsRight(it) }
        }

        fun isOppositeSexLastChatUser(): Observable<Boolean> {
            val payload = RequestPayload().toJsonObject()
            return source.jsonData().postRequest(OPPOSITE_SEX_LAST_CHAT_PATH, payload)
                .map { parseIsRightOpposite(it) }
        }

        fun fetchRecallTasks(): Observable<List<LocalizedText?>?> {
            // Same text fetch as fetchCalvoVanTasks, with the "recall" key.
            return ChatApi.getQuickMsgs("recall").map<List<LocalizedText?>?> { it }
        }

        fun fetchIntimateMsgMaleTrigger(): Observable<JSONObject> {
            val payload = RequestPayload().toJsonObject()
            return source.jsonData().postRequest(INTIMATE_MSG_MALE_TRIGGER_PATH, payload)
        }

        fun showText(textId: String) {
            val payload = RequestPayload().toJsonObject()
            payload.put("text_id", textId)
            // Fire-and-forget like triggerStrategy; the shown text's id is sent and nothing is
            // returned to the caller.
            val call = source.jsonData().postRequest(SHOW_TEXT_PATH, payload)
            call.subscribeFlowableIoIgnoringErrors()
        }

        private fun parseActionTimings(data: JSONObject): TaskEventConfig? = // nullable like fetchTimingConfig's items and the Gson reader
            JsonUtils.fromJson2(data.optString("action_timings").toString(), TaskEventConfig::class.java)

        /**
         * Both parsers read the same is_right key with a false default, so a missing field counts
         * as no.
         */
        private fun parseIsRight(json: JSONObject): Boolean = json.optBoolean("is_right", false)

        private fun parseIsRightOpposite(json: JSONObject): Boolean = json.optBoolean("is_right", false)
    }
}
