/*
 * Builds and sends the game-related HTTP requests: the GameApi companion holds endpoint paths and
 * one method per call, each building a JSON body or query map and passing it to an API object
 * taken from ClientInitializer. getUserStatus and cancelUserStatus pass their result through
 * observeFlowableOnMain before returning it, while the other Observable-returning methods return
 * the request as is, so subscribing is left to the caller. controlAudioRecord and
 * reportMicDuration subscribe at once through subscribeFlowableIoIgnoringErrors and return
 * nothing, so callers never see their result or failure. Several bodies read the current user id
 * from AccountFacade at call time, and no state is kept between calls.
 */
package app.game

import android.annotation.SuppressLint
import app.headers.ClientInitializer
import app.network2.HttpApi
import app.rx.observeFlowableOnMain
import app.rx.subscribeFlowableIoIgnoringErrors
import game.room.RoomRecommend
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import account.AccountFacade

interface ApiPaths {
    companion object GameApi {
        /**
         * A getter rather than a stored value, so every request reads ClientInitializer again
         * instead of keeping a reference captured when the companion is initialised.
         */
        val httpClient get() = ClientInitializer
        private const val USER_STATUS_GET_PATH = "/api/v1/status/app/user/get"
        private const val USER_CANCEL_PATH = "/api/v1/status/app/user/cancel"
        const val TRY_JOIN_HALL_ROOM_PATH = "/api/app/match_room/v1/hall_room/try_join"
        private const val PUBLIC_SCREEN_TRY_JOIN_PATH = "/api/app/match_room/v1/public_screen/try_join"
        const val MATCH_ROOM_CONF_RECOMMEND_PATH = "/api/app/match_room/v1/room_conf/recommend"
        const val DEFAULT_MATCH_COND_LIST_PATH = "/ludo_game/api/default_match_cond/list"
        const val TEAM_ROOM_CONF_RECOMMEND_PATH = "/api/app/team_room/v1/room_conf/recommend"
        const val TEAM_CHECK_JOIN_PATH = "/api/app/team_room/v1/team/check_join"
        const val AUDIO_RECORD_START_PATH = "/api/v1/anchor/audio/record/start"
        const val AUDIO_RECORD_STOP_PATH = "/api/v1/anchor/audio/record/stop"
        const val MIC_REPORT_PATH = "/ludo_game/api/mic/report"
        const val ROOM_JOIN_PATH = "/api/app/room/v1/room/join"

        fun getUserStatus(): Observable<UserGameStatusInfo> {
            return httpClient
                    .createApi(UserGameStatusInfo::class.java)
                    .get(USER_STATUS_GET_PATH)
                    .observeFlowableOnMain()
        }

        @SuppressLint("CheckResult")
        fun cancelUserStatus(versionVerify: String?): Observable<JSONObject> {
            // A null versionVerify is sent as an empty version query value, so the parameter is
            // always present.
            return httpClient
                    .getDefaultApi()
                    .get(
                            USER_CANCEL_PATH,
                            mapOf<String, Any>("version" to (versionVerify ?: ""))
                    )
                    .observeFlowableOnMain()
        }

        /**
         * game_class is always sent as 0, and the user id is read from AccountFacade on each call.
         */
        fun fetchMatchRoomConf(): Observable<RoomRecommend> {
            return httpClient.createApi(RoomRecommend::class.java).post(MATCH_ROOM_CONF_RECOMMEND_PATH, JSONObject()
                    .put("game_class", 0)
                    .put("user_id", AccountFacade.getCurrentUserId()))
        }

        fun fetchMatchConditions(): Observable<JSONObject> {
            // The body is an empty JSON object, so the request carries no filter.
            return httpClient.getDefaultApi().post(DEFAULT_MATCH_COND_LIST_PATH, JSONObject())
        }

        fun fetchTeamRoomConf(): Observable<RoomRecommend> {
            return httpClient.createApi(RoomRecommend::class.java)
                    .post(TEAM_ROOM_CONF_RECOMMEND_PATH, JSONObject().put("game_class", 0).put("user_id", AccountFacade.getCurrentUserId()))
        }

        /**
         * org.json removes a key that is put with a null value, so a null teamId leaves team_id
         * out of the body entirely. The same applies to channel_name, round_id and room_id in the
         * methods below.
         */
        fun checkTeamJoin(teamId: String?): Observable<JSONObject> {
            return httpClient.getDefaultApi().post(TEAM_CHECK_JOIN_PATH, JSONObject()
                    .put("team_id", teamId)
                    .put("user_id", AccountFacade.getCurrentUserId()))
        }

        /**
         * Both actions send the same channel_name and round_id body. Only "start" adds the
         * recorded user, and any other action string sends nothing at all.
         */
        fun controlAudioRecord(action: String, channelId: String?, uid: Long, roundId: String?) {
            val param = JSONObject().put("channel_name", channelId).put("round_id", roundId)
            when (action) {
                "start" -> {
                    // The uid goes into a one-element array as a string, e.g. 42 becomes ["42"].
                    val recordUserIds = JSONArray().put(uid.toString())
                    param.put("record_user_ids", recordUserIds)
                    httpClient.getApi().post(AUDIO_RECORD_START_PATH, param).subscribeFlowableIoIgnoringErrors()
                }
                "stop" -> httpClient.getApi().post(AUDIO_RECORD_STOP_PATH, param).subscribeFlowableIoIgnoringErrors()
            }
        }

        /**
         * startTime and endTime are taken as milliseconds and truncated to whole seconds, so 1500
         * becomes 1. is_anchor is read from AccountFacade when the call is made.
         */
        fun reportMicDuration(roundId: String?, startTime: Long, endTime: Long) {
            httpClient.getDefaultApi().post(
                    MIC_REPORT_PATH,
                    JSONObject()
                            .put("event_name", "open_mic_duration")
                            .put("detail", JSONObject()
                                    .put("is_anchor", AccountFacade.isAnchorUser())
                                    .put("round_id", roundId)
                                    .put("start_time", TimeUnit.MILLISECONDS.toSeconds(startTime))
                                    .put("end_time", TimeUnit.MILLISECONDS.toSeconds(endTime))
                            )
            ).subscribeFlowableIoIgnoringErrors()
        }

        fun joinRoom(roomId: String?): Observable<JSONObject> {
            return httpClient.getDefaultApi().post(ROOM_JOIN_PATH, JSONObject()
                    .put("room_id", roomId)
                    .put("user_id", AccountFacade.getCurrentUserId()))
        }
    }
}
