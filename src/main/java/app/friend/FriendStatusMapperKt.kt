/*
 * Converts a FriendStatus into a new UserInfo filled in by the account package's applyTo.
 */
package app.friend

import account.UserInfo
import account.applyTo as applyUserStatus

internal fun FriendStatus.toFriendPayload(): UserInfo = UserInfo().also { it.applyUserStatus(this) }
