/*
 * Builds and sends analytics events for the home, profile, me tab, Ludo home and community
 * screens. Each log or track method creates a StatEvent by name, adds string, int, long or boolean
 * fields, and hands it off. Most use StatReporter.dispatchByType, the track methods use
 * sendNormal, and the two home task methods use applyDefaultType. The put helpers write shared
 * post and authorship fields onto an event the caller still holds, so they must run before it is
 * sent. Most nullable text arguments are sent as empty strings rather than left out.
 */
package analytics

import account.AccountFacade
import account.UserInfo
import app.community.MomentCommentData
import app.community.MomentData
import app.report.Flags
import app.report.applyDefaultType
import app.report.StatReporter
import app.stats.StatEvent
import app.stats.StatEvents

/**
 * All members live in the companion, so callers use it like a static utility; an instance has
 * nothing of its own.
 */
class AnalyticsEvents {

    companion object {
        /**
         * Plain string values; no method in this class reads them itself.
         */
        const val OTHER = "other"
        const val ME_TAB = "me_tab"
        const val GAME_PROPS_STORE = "game_props_store"
        const val EDIT = "edit"


        const val CHECK_IN = "check_in"
        const val GEMS_BALANCE = "gems_balance"
        const val HOME_BALANCE = "h_balance"
        const val SETTINGS = "settings"
        const val ADD_FRIEND = "add_friend"
        const val DELETE_FRIEND = "delete_friend"
        const val CHAT = "chat"
        const val EXPLORE = "explore"
        const val TOP_EDIT = "top_edit"
        const val FEEDBACK = "feedback"
        const val MOMENT = "moment"

        /**
         * A null type is sent as an empty task_type. The event is finished through
         * applyDefaultType, not dispatchByType.
         */
        fun logHomeTaskClick(type: String?) {
            StatEvents.createEvent("home_task_click")
                .putString("task_type", type ?: "")
                .applyDefaultType()
        }

        fun logSignInIconShow() {
            StatReporter.dispatchByType(StatEvents.createEvent("sign_in_icon_show"))
        }

        fun logPersonalInfoResult(userInfo: UserInfo?) {
            // A null user sends nothing at all.
            if (userInfo == null) return

            val event = StatEvents.createEvent("personal_info_page_result")
            event.putLongValue("info_userid", userInfo.userId)

            // Age, gender, height and weight are optional: each null one is left off the event
            // rather than sent as zero.
            if (userInfo.age != null) {
                event.putIntValue("age", userInfo.age!!)
            }
            if (userInfo.gender != null) {
                event.putIntValue("sex", userInfo.gender!!)
            }

            // job is written even when null, unlike the numeric fields around it.
            event.putString("job", userInfo.job)

            if (userInfo.height != null) {
                event.putIntValue("height", userInfo.height!!)
            }
            if (userInfo.weight != null) {
                event.putIntValue("weight", userInfo.weight!!)
            }
            StatReporter.dispatchByType(event)
        }

        fun logLudoHomeShow() {
            val event = StatEvents.createEventWithAttribute("ludo_home_page", "home_page_show")
            StatReporter.dispatchByType(event)
        }

        fun logMeTabShow() {
            val statEvent = StatEvents.createEvent("me_tab_show")
            StatReporter.dispatchByType(statEvent)
        }

        fun logCommunityPostCommit(from: String?) {
            val event = StatEvents.createEvent("community_post_send")
            // Shares the community_post_send event name with logCommunityPostSend, told apart by
            // result: commit here, success or fail there.
            event.putString("result", "commit")
            event.putString("from", from ?: "")
            // The author id comes from the signed-in account, not from a parameter.
            event.putLongValue("post_author_id", AccountFacade.getCurrentUserId())
            StatReporter.dispatchByType(event)
        }

        fun logCommunityNoticeShow(from: String?) {
            StatReporter.dispatchByType(
                StatEvents.createEvent("community_notice_page_show")
                    .putString("from", from ?: "")
            )
        }

        fun logHomeProfileLoaded(score: Int, gender: Int) {
            val event = StatEvents.createEvent("home_load_user_profile")
            event.putIntValue("profile_fill_score", score)
            event.putIntValue("gender", gender)
            StatReporter.dispatchByType(event)
        }

        fun logPersonalInfoClick(from: String, clickId: String) {
            val event = StatEvents.createEvent("personal_info_page_click")
            event.putString("from", from)
            event.putString("clickid", clickId)
            StatReporter.dispatchByType(event)
        }

        fun logCommentShow(
            data: MomentCommentData?,
            scene: String?,
            moment: MomentData?,
        ) {
            val event = StatEvents.createEvent("community_post_comment_show")
            event.putString("scene", scene ?: "")
            // Comment fields are added only when data is given. self_is_comment_author is "1" when
            // the comment's user id, turned to text, matches the signed-in user.
            if (data != null) {
                event.putString("post_id", data.objId)
                event.putString("comment_id", data.commentIdAlias)
                event.putLongValue("comment_author_id", data.userId)
                putSelfCommentAuthor(event, data.userId.toString())
            }
            // Post fields and self_is_post_author need a moment; with none, both are left off.
            if (moment != null) {
                putPostFields(event, moment)
                putSelfPostAuthor(event, if (data != null) data.userId.toString() else null)
            }
            StatReporter.dispatchByType(event)
        }

        fun logPersonalInfoShow(isSelf: Boolean?, from: String) {
            val event = StatEvents.createEvent("personal_info_page_show")
            event.putString("from", from)

            // Flags.toInt turns the nullable flag into the int sent as is_self.
            event.putIntValue("is_self", Flags.toInt(isSelf))

            StatReporter.dispatchByType(event)
        }

        fun logSignInIconClick() {
            StatReporter.dispatchByType(StatEvents.createEvent("sign_in_icon_click"))
        }

        fun logCommentSend(
            moment: MomentData?,
            comment: MomentCommentData?,
            result: String,
            commentId: String? = "",
        ) {
            // The sender is always the signed-in user, so comment_author_id comes from the
            // account. self_is_comment_author is set here as the boolean true, while
            // putSelfCommentAuthor writes "1" or "0" strings under the same key.
            val event = StatEvents.createEvent("community_post_comment_send")

            event.putString("result", result)
            event.putString("comment_id", commentId)
            event.putLongValue("comment_author_id", AccountFacade.getCurrentUserId())
            event.putBooleanValue("self_is_comment_author", true)
            // A null comment means a top-level comment. A given one means a reply, and its id also
            // goes in reply_comment_id.
            event.putString("action_type", if (comment == null) "comment" else "reply_comment")

            if (comment != null) {
                event.putString("reply_comment_id", comment.commentIdAlias)
            }
            putPostFields(event, moment)
            // Post authorship is checked against the moment's userIdAlias as text, or against null
            // when there is no moment.
            putSelfPostAuthor(
                event,
                if (moment != null) "${moment.userIdAlias}" else null,
            )
            StatReporter.dispatchByType(event)
        }

        fun logLudoHomeClick(clickId: String) {
            val event = StatEvents.createEventWithAttribute("ludo_home_page", "home_page_click")
            event.putString("clickid", clickId)
            StatReporter.dispatchByType(event)
        }

        fun logMeTabClick(clickId: String) {
            val event = StatEvents.createEvent("me_tab_click")
            event.putString("clickid", clickId)
            StatReporter.dispatchByType(event)
        }

        /**
         * Writes "1" when AccountFacade.isCurrentUserId matches the id, else "0". Callers pass
         * long ids as text; for example, 42 becomes "42".
         */
        fun putSelfCommentAuthor(
            event: StatEvent,
            userId: String?,
        ) {
            event.putString(
                "self_is_comment_author",
                if (AccountFacade.isCurrentUserId(userId)) "1" else "0",
            )
        }

        /**
         * Same rule as putSelfCommentAuthor, under the self_is_post_author key. It is used by the
         * post show, click, detail and comment events.
         */
        fun putSelfPostAuthor(
            event: StatEvent,
            userId: String?,
        ) {
            event.putString(
                "self_is_post_author",
                if (AccountFacade.isCurrentUserId(userId)) "1" else "0",
            )
        }

        /**
         * Same path as logHomeTaskClick: a null type becomes an empty task_type, and the event
         * goes through applyDefaultType.
         */
        fun logHomeTaskShow(type: String?) {
            val statEvent =
                StatEvents.createEvent("home_task_show")
                    .putString("task_type", type ?: "")
            statEvent.applyDefaultType()
        }


        /**
         * A null moment adds nothing, so events still send without post context. Only
         * post_classify falls back to an empty string; the other fields are written as the moment
         * holds them.
         */
        fun putPostFields(
            event: StatEvent,
            data: MomentData?,
        ) {
            if (data != null) {
                event.putString("post_id", data.momentId)

                // This is the same userIdAlias that the callers' self_is_post_author check
                // compares with the signed-in user.
                event.putLongValue("post_author_id", data.userIdAlias)
                event.putIntValue("post_like_count", data.approveNum)
                event.putIntValue("post_comment_count", data.commentNumValue)
                event.putString("post_classify", data.classify ?: "")
            }
        }

        fun logCommunityTabShow() {
            StatReporter.dispatchByType(StatEvents.createEvent("community_tab_page_show"))
        }

        fun logPostDetailShow(
            data: MomentData?,
            from: String?,
        ) {
            val event = StatEvents.createEvent("community_post_detail_page_show")
            // referfrom and from both carry the same source value.
            event.putString("referfrom", from ?: "")
            event.putString("from", from ?: "")
            putPostFields(event, data)
            putSelfPostAuthor(
                event,
                if (data != null) "${data.userIdAlias}" else null,
            )
            StatReporter.dispatchByType(event)
        }

        /**
         * momentComment has a default yet comes before required parameters, so callers that skip
         * it must pass clickId and scene by name.
         */
        fun logPostClick(
            data: MomentData?,
            momentComment: MomentCommentData? = null,
            clickId: String,
            scene: String?,
        ) {
            val event = StatEvents.createEvent("community_post_click")
            event.putString("scene", scene ?: "")
            event.putString("clickid", clickId)
            if (momentComment != null) {
                // like_comment_id is written only when a comment is passed.
                event.putString("like_comment_id", momentComment.commentIdAlias)
            }
            putPostFields(event, data)
            putSelfPostAuthor(
                event,
                if (data != null) "${data.userIdAlias}" else null,
            )
            StatReporter.dispatchByType(event)
        }

        fun logCommunityPostSendShow(from: String?) {
            StatReporter.dispatchByType(
                StatEvents.createEvent("community_post_send_page_show")
                    .putString("from", from ?: ""),
            )
        }

        fun logCommunityPostSend(
            from: String?,
            isSuccess: Boolean,
            momentId: String?,
            reason: String?,
        ) {
            val event = StatEvents.createEvent("community_post_send")
            event.putString("result", if (isSuccess) "success" else "fail")
            event.putString("reason", reason ?: "")
            event.putString("from", from ?: "")

            // Null and empty ids are both left off. A failed send with no id therefore has no
            // post_id field, while reason and from still go out, empty if null.
            val invalid = momentId.isNullOrEmpty()
            if (!invalid) {
                event.putString("post_id", momentId)
            }
            event.putLongValue("post_author_id", AccountFacade.getCurrentUserId())
            StatReporter.dispatchByType(event)
        }

        fun logCommunityPostShow(
            data: MomentData?,
            scene: String?,
        ) {
            val event = StatEvents.createEvent("community_post_show")
            event.putString("scene", scene ?: "")
            putPostFields(event, data)
            putSelfPostAuthor(
                event,
                if (data != null) "${data.userIdAlias}" else null,
            )
            StatReporter.dispatchByType(event)
        }
    
        // The profile page reports its visits and taps through these (UserInfoActivity calls
        // them); the click ids are the constants above.
        fun trackProfileEnter(isSelf: Boolean, from: String) {
            // The profile events go through sendNormal, not dispatchByType; is_self is written
            // with putInt here.
            val event = StatEvents.createEventWithAttribute("personal_page_show", "personal_page_show")
            event.putString("from", from)
            event.putInt("is_self", Flags.toInt(isSelf))
            StatReporter.sendNormal(event)
        }

        fun trackProfileExit(userInfo: UserInfo?) {
            val event = StatEvents.createEventWithAttribute("personal_page_exit", "personal_page_exit")
            // A missing user or id becomes an empty user_id. Otherwise the long id is sent as
            // text; for example, 42 becomes "42".
            event.putString("user_id", userInfo?.userId?.toString() ?: "")
            StatReporter.sendNormal(event)
        }

        fun trackProfileClick(from: String, clickId: String) {
            val event = StatEvents.createEventWithAttribute("personal_page_click", "personal_page_click")
            event.putString("from", from)
            event.putString("clickid", clickId)
            StatReporter.sendNormal(event)
        }
}
}
