/*
 * Holds team room settings, each with its Gson name: mode code, magic, create flag, bet count,
 * single flag and team id.
 */
package game.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * applyToTeamRoom changes only mode and magic, so bets, single, teamId and isCreate keep their
 * values.
 */
data class TeamRoomData(
    // 模式
    @Expose
    @SerializedName("mode")
    var mode: Int = MatchConstants.MODE_CLASSIC_CODE,
    // 魔法
    @Expose
    @SerializedName("magic")
    var magic: Boolean = false,
    @Expose
    @SerializedName("isCreate")
    // 创建房间
    var isCreate: Boolean = true,
    // 注数
    @Expose
    @SerializedName("bets")
    var bets:Int = 10,
    // 单挑模式
    @Expose
    @SerializedName("single")
    var single: Boolean = false,
    @Expose
    @SerializedName("team_id")
    var teamId:String? = ""
) {
    /**
     * Prints every field under the GameTeamRoomData label.
     */
    override fun toString(): String {
        return "GameTeamRoomData(" +
                "mode=$mode, " +
                "magic=$magic, " +
                "isCreate=$isCreate, " +
                "bets=$bets, " +
                "single=$single, " +
                "teamId=$teamId" +
                ")"
    }
}
