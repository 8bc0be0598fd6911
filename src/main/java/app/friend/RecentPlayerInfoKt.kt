package app.friend

import account.UserInfo
import account.applyTo

/**
 * Copies the shared BaseUserInfo fields into a new UserInfo; the online status keeps its default of
 * 0.
 */
fun RecentPlayerInfo.toPacket():UserInfo{
    return UserInfo().also { it.applyTo(this) }
}
