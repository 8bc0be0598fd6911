/*
 * Builds analytics events for the profile popup and for profile edits, then passes each one to
 * StatReporter.sendNormal. Each method creates its event with StatEvents.createEventWithAttribute,
 * passing the same name twice, adds its parameters and sends the event straight away. Boolean
 * parameters go through Flags.toInt before being stored as integers. The constants are string
 * values for callers to use.
 */
package app.profile

import app.report.Flags
import app.report.StatReporter
import app.stats.StatEvents

class ProfileStats {
    companion object {
        const val PROFILE_PHOTO = "profile_photo"
        const val CHAT = "chat"
        const val EDIT = "edit"
        const val ADD_FRIENDS = "add_friends"
        const val SEND_GIFT = "send_gift"
        const val PROFILE_PHOTO_ALT = "profile_photo"
        const val EDIT_ALBUM = "edit_album"
        const val EDIT_BUTTON = "edit_btn"
        const val UNFRIENDS = "unfriends"
        const val NICKNAME = "nickname"

        /**
         * Sends the given modifyId unchanged under the "modify_id" key.
         */
        fun trackModifySuccess(modifyId: String) {
            val event = StatEvents.createEventWithAttribute("personal_information_modify_success", "personal_information_modify_success")
            event.putString("modify_id", modifyId)
            StatReporter.sendNormal(event)
        }

        /**
         * If no position is given, "other" is sent; is_self holds whatever Flags.toInt returns for
         * isSelf.
         */
        fun trackPopupShow(form: String = "other", isSelf: Boolean = false) {
            val event = StatEvents.createEventWithAttribute("personal_information_popup_show", "personal_information_popup_show")
            event.putString("position", form)
            event.putInt("is_self", Flags.toInt(isSelf))
            StatReporter.sendNormal(event)
        }

        /**
         * clickId has no default and comes after the defaulted form, so a Kotlin caller that gives
         * only clickId must name it, as in trackPopupClick(clickId = CHAT).
         */
        fun trackPopupClick(form: String = "other", clickId: String) {
            val event = StatEvents.createEventWithAttribute("personal_information_popup_click", "personal_information_popup_click")
            event.putString("clickid", clickId)
            event.putString("position", form)
            StatReporter.sendNormal(event)
        }

        /**
         * Every parameter has a default. Calling trackPopupResult() sends position "other",
         * photo_num 0, and Flags.toInt(false) for each of the six flags.
         */
        fun trackPopupResult(
            form: String = "other",
            isSelf: Boolean = false,
            isGiftButton: Boolean = false,
            isAddButton: Boolean = false,
            isUnfriendsButton: Boolean = false,
            photoNum: Int = 0,
            isAdd: Boolean = false,
            isUnfriends: Boolean = false) {
            val event = StatEvents.createEventWithAttribute("personal_information_popup_result", "personal_information_popup_result")
            event.putString("position", form)
            event.putInt("is_self", Flags.toInt(isSelf))
            event.putInt("is_gift_button", Flags.toInt(isGiftButton))
            event.putInt("is_add_button", Flags.toInt(isAddButton))
            event.putInt("is_unfriends_button", Flags.toInt(isUnfriendsButton))
            event.putInt("photo_num", photoNum)
            event.putInt("is_add", Flags.toInt(isAdd))
            event.putInt("is_unfriends", Flags.toInt(isUnfriends))
            StatReporter.sendNormal(event)
        }

    }
}
