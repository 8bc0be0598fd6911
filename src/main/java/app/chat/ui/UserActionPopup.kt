/*
 * Builds a popup menu with report and block actions for one target user. create inflates the menu
 * and wires both buttons, and createForView also shows it just below an anchor view. Each action
 * first dismisses the popup, then hands the target id and the caller's source label to
 * UserBlockManager.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import app.time.dpToPx
import app.ui.binding2.UserReportBlockPopupMenuBinding
import popup.ActionPopupWindow

/**
 * 用户操作弹窗：举报、拉黑
 */
class UserActionPopup {

    companion object {
        @JvmStatic
        fun create(context: Context, targetUid: String?, from: String): PopupWindow {
            val popup = ActionPopupWindow(context)
            popup.apply {

                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                val binding = UserReportBlockPopupMenuBinding.inflate(LayoutInflater.from(context))
                contentView = binding.root
                // Being focusable lets the popup take touch and key events, and the transparent
                // background keeps the menu's own look.
                isFocusable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                binding.actionReport.setOnClickListener { view ->
                    onReportClick(popup, from, targetUid, view)
                }
                binding.actionBlock.setOnClickListener { view ->
                    onActionClick(popup, targetUid, from, view)
                }
            }
            return popup
        }

        @JvmStatic
        fun createForView(
            view: View,
            targetUid: String?,
            from: String
        ): PopupWindow {
            val context = view.context
            val build = create(context, targetUid, from)
            // 显示在锚点视图下方，向上偏移 15dp
            build.showAsDropDown(view, 0, dpToPx( -15))
            return build
        }

        private fun onReportClick(popup: ActionPopupWindow, from: String, targetUid: String?, view: View) {
            popup.dismiss()
            // The report page gets a ReferBuilder typed with from, and a null targetUid becomes ""
            // and so reported_user_id 0.
            UserBlockManager.openReportPage(view.context, from, ReferBuilder(from).fromReportedUser(targetUid ?: ""))
        }

        /**
         * 拉黑按钮点击事件处理方法
         * 关闭弹出窗口
         * 交给 UserBlockManager 处理拉黑
         */
        private fun onActionClick(popup: ActionPopupWindow, targetUid: String?, from: String, view: View) {
            popup.dismiss()
            // targetUid is passed on as is, even when it is null.
            UserBlockManager.showBlockConfirm(view.context, targetUid, from)
        }
    }
}
