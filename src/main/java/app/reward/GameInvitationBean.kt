/*
 * Gson model of an invitation whose method string decides how it is read: friend_invite_game and
 * friend_invite_team each map to a room type and an id source, and any other method, null
 * included, yields null.
 */
package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GameInvitationBean(
	@Expose
	@SerializedName("method")
	val method: String? = null,  //必带，可取值friend_invite_game/friend_invite_team
	@Expose
	@SerializedName("body")
	val body: GameInvitationBodyBean? = null,
) {
	/**
	 *
	 * 获取当前房间类型
	 * 如果method等于"friend_invite_game"，则返回"game_room_private"
	 * 如果等于"friend_invite_team"，返回"game_room_team"
	 * 否则，返回null。
	 *
	 * @return 当前房间类型，可能为"game_room_private"、"game_room_team"或null。
	 */
	fun getRoomType(): String? {
		return when {
			method == "friend_invite_game" -> {
				"game_room_private"
			}

			method == "friend_invite_team" -> {
				"game_room_team"
			}

			else -> {
				null
			}
		}
	}


	fun getRoomIdFromBody(): String? {
		return if (method == "friend_invite_game") {
			body?.room_id
		} else if (method == "friend_invite_team") {
			// Team invites take team_id rather than room_id, and a null body gives null either
			// way.
			body?.team_id
		} else {
			null
		}
	}
}
