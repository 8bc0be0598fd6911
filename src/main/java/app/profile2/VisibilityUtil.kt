/*
 * Maps a Boolean to View visibility: false means GONE, so the view takes no layout space.
 */
package app.profile2

import android.view.View

// 辅助方法：设置视图可见性
fun setViewVisibility(view: View, visibility: Boolean) {
    view.setVisibility(visibility)
}

fun View.setVisibility(visibility: Boolean) {
    this.visibility = if (visibility) View.VISIBLE else View.GONE
}

const val DELETE_FRIENDS_DIALOG_TAG: String = "user_info_sheet_delete_friends_dialog"
