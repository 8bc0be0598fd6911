/*
 * Attaches a lifecycle-bound remind bar to a FragmentActivity that pops up a notice bar whenever a
 * new community notice is published. Each notice is consumed at once by resetting the shared value
 * to null. It is shown only if the actor is neither the notice's user nor the current user, the
 * current user is not male, and the host is resumed and allowed to show reminders by RemindGuard.
 */
package com.soldavik.android.main.community

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.remind.RemindGuard
import app.messages.CommunityNotices
import app.notice.BizNotice
import app.community2.NoticeBarViewHolder
import account.AccountFacade
import account.isMale
import com.soldavik.android.im.chat.remind.RemindBarAttach

class CommunityNoticeRemindBar : RemindBarAttach() {
    companion object {
        @JvmStatic
        fun show(activity: Activity) {
            // Other Activity types are ignored without any bar.
            if (activity is FragmentActivity) {
                CommunityNoticeRemindBar().attach(activity)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        CommunityNotices.messages.observe(owner) { msg ->
            if (msg == null) return@observe
            // Resetting the value stops the same notice from being delivered again to later or
            // re-attached observers.
            CommunityNotices.messages.value = null
            if (msg.userIdValue != msg.actionUserIdValue
                && AccountFacade.getCurrentUserInfo().userId != msg.actionUserIdValue
                && !AccountFacade.getCurrentUserInfo().isMale() // Not shown to male users.
            ) {
                val activity = this@CommunityNoticeRemindBar.getActivity()
                if (activity != null && isResumed() && RemindGuard.canShowRemind(activity)) {
                    showNotice(activity, msg)
                }
            }
        }
    }

    private fun showNotice(context: Activity, msg: BizNotice) {
        val viewHolder = NoticeBarViewHolder(context)
        viewHolder.moment = msg
        viewHolder.showInActivity(context)
    }
}
