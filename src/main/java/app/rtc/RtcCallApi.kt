/*
 * Wraps the call-signalling endpoints: each method puts its arguments into a JSONObject and posts
 * it to one of the path fields, which are mutable and so can be changed per instance. Typed
 * clients from LudoAuthClient.createApi turn the dial and heartbeat responses into beans, while
 * the raw client yields JSONObject. Returned streams go through
 * RxExtensions.observeFlowableOnMain; hangUp subscribes by itself and returns nothing.
 */
package app.rtc

import app.call.bean.PhoneCallHeartBeatBean
import app.call.bean.PhoneCallInfo
import app.headers.ClientInitializer as LudoAuthClient
import app.rx.RxExtensions
import io.reactivex.Observable
import org.json.JSONObject

public class RtcCallApi {
    var refreshTokenPath: String = "/api/app/rtc/v1/call/refresh_token";
    var dialPath: String = "/api/app/rtc/v1/call/dial";
    var handUpPath: String = "/api/app/rtc/v1/call/hand_up";
    var heartbeatPath: String = "/api/app/rtc/v1/call/heartbeat";
    var answerPath: String = "/api/app/rtc/v1/call/answer";

    /**
     * Elapsed seconds are posted to the heartbeat path, so each report also serves as the call
     * heartbeat.
     */
    fun reportCallDuration(
        targetUsrId: Long,
        channelId: String,
        callDurationSeconds: Int,
    ): Observable<PhoneCallHeartBeatBean> {
        val params = JSONObject().apply {
            put("channel_id", channelId)
            put("other_user_id", targetUsrId)
            put("call_duration_seconds", callDurationSeconds)
        }
        val api = LudoAuthClient.createApi(PhoneCallHeartBeatBean::class.java)
        return RxExtensions.observeFlowableOnMain(api.post(heartbeatPath, params))
    }

    fun startVoiceCall(targetUsrId: Long): Observable<PhoneCallInfo> {
        val params = JSONObject().apply {
            // Only the voice call type is requested here, with the callee in other_user_id.
            put("call_type", "voice")
            put("other_user_id", targetUsrId)
        }

        val api = LudoAuthClient.createApi(PhoneCallInfo::class.java)
        return RxExtensions.observeFlowableOnMain(api.post(dialPath, params))
    }

    fun answerCall(targetUsrId: Long, channelId: String): Observable<JSONObject> {
        val params = JSONObject().apply {
            put("other_user_id", targetUsrId)
            put("channel_id", channelId)
        }
        val api = LudoAuthClient.raw();
        return RxExtensions.observeFlowableOnMain(api.post(answerPath, params));
    }

    fun hangUp(
        targetUsrId: Long,
        channelId: String,
        reasonType: String,
        suffixReason: String? = "undefine",
    ) {
        val params = JSONObject().apply {
            put("channel_id", channelId)
            put("other_user_id", targetUsrId)
            put("reason_type", reasonType)
            // JSONObject.put with a null value removes the key, so passing null leaves out
            // reason_detail_desc, while the default sends "undefine".
            put("reason_detail_desc", suffixReason)
        }

        val api = LudoAuthClient.raw();
        // The request is started here, and its outcome never reaches the caller.
        RxExtensions.subscribeFlowableIoIgnoringErrors(
            RxExtensions.observeFlowableOnMain(api.post(handUpPath, params))
        )
    }

    fun refreshToken(channelId: String): Observable<String> {
        val params = JSONObject().apply {
            put("channel_id", channelId)
        }

        val api = LudoAuthClient.raw();
        return RxExtensions.observeFlowableOnMain(
            api.post(
                refreshTokenPath,
                params,
            ).map { response: JSONObject ->
                // The token is only present when the server reports success (code 0).
                val code = response.optInt("code", -1);
                if (code == 0) {
                    // A successful response without a data object yields null, while a data object
                    // lacking token yields the empty string from optString.
                    response.optJSONObject("data")?.optString("token");
                } else {
                    null
                }
            } as Observable<String>, // a null token ends the stream with an error (Rx maps no null), as before
        )
    }
}
