/*
 * Compile-time string constants for friend-invite and match event names, inlined wherever they are
 * used.
 */
package app.events

object InviteEventNames {
    const val friendInviteTeam = "friend_invite_team"
    const val friendInviteGame = "friend_invite_game"
    const val matchInviteUserPopup = "match_invite_user_popup"
    const val matchAnchorAutoVyingResult = "match_anchor_auto_vying_result"
    const val matchAnchorVyingPopup = "match_anchor_vying_popup"
}
