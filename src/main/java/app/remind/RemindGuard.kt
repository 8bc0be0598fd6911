/*
 * Decides whether a new floating reminder may appear in an activity, and triggers the chat and
 * community reminders for certain activity types.
 */
package app.remind

import android.app.Activity
import android.view.View
import app.approach.ApproachStrangersPickupDialog
import app.util.ContextUtils
import com.soldavik.android.R
import com.soldavik.android.im.chat.remind.ImChatRemind
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.community.CommunityNoticeRemindBar
import com.soldavik.android.main.community.MomentDetailActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity

class RemindGuard {

    companion object {

        /**
         * 返回是否可以显示新的悬浮消息提醒
         */
        @JvmStatic
        fun canShowRemind(activity: Activity?): Boolean =
            activity?.run {
                // False for a null or invalid activity, for one that already holds a reminder
                // view, or for one showing the pickup dialog.
                !ContextUtils.isInvalid(this) && !hasRemindView(this) && !ApproachStrangersPickupDialog.isShowing(this)
            } ?: false

        @JvmStatic
        fun hideRemindsFor(activity: Activity) {
            val isUserInfo = activity is UserInfoActivity

            // UserInfoActivity and MomentDetailActivity get ImChatRemind.attach; these two and
            // MainActivity also get CommunityNoticeRemindBar.show.
            if (isUserInfo || activity is MomentDetailActivity) {
                ImChatRemind.attach(activity)
            }

            if (isUserInfo || activity is MomentDetailActivity || activity is MainActivity) {
                CommunityNoticeRemindBar.show(activity)
            }
        }

        /**
         * Activity是否已经有提醒View
         */
        @JvmStatic
        fun hasRemindView(activity: Activity): Boolean {
            // peekDecorView does not create the decor, so a window without one yet reports no
            // reminder.
            val rootView = activity.window.peekDecorView()
            rootView?.run {
                val imChatRemindFlag = findViewById<View>(R.id.im_chat_remind_layout)
                imChatRemindFlag?.run {
                    // A view with either reminder id counts only if it has a parent.
                    if (parent != null) return true
                }
                findViewById<View>(R.id.remind_bar_layout)?.run {
                    if (parent != null) return true
                }
            }
            return false
        }
    }
}
