/*
 * Payload of a game invitation parsed by Gson. Every parameter has a default, so Kotlin emits a
 * no-argument constructor and fields absent from the JSON keep their defaults. mEnableJoinRoom
 * lacks @Expose, so a Gson that requires that annotation neither reads nor writes it.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GameInvitationBodyBean(
	var mEnableJoinRoom: Boolean = true,  //本地变量，标识是否能够加入这个房间
	@Expose
	@SerializedName("user_id")
	val user_id: Long? = null,  //房主id
	@Expose
	@SerializedName("mode")
	val mode: String? = null,//组队赛=3v3，其他=1v1
	@Expose
	@SerializedName("magic")
	val magic: Boolean? = null,//有道具卡=true；无道具卡=false
	@Expose
	@SerializedName("players")
	val players: Int? = null,   //当前房间的人数
	@Expose
	@SerializedName("room_id")
	val room_id: String? = null,  //房间号
	@Expose
	@SerializedName("timestamp")
	val timestamp: Long? = null,  //房间创建时间，用于判断房间有效期
	@Expose
	@SerializedName("entry")
	val entry: Int? = 0,  //0=金币 ；非0为钻石
	@Expose
	@SerializedName("team_id")
	val team_id: String? = null, //团队id，只有组队赛才会返回该字段
)
