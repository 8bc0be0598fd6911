/*
 * Shows or hides the avatar's medal child view, and does nothing if the avatar has none.
 */
package app.community.moment

import android.view.View
import com.soldavik.android.R
import com.soldavik.android.im.chat.widget.view.AvatarView

fun AvatarView.setMedalVisible(visible: Boolean) {
    findViewById<View>(R.id.avatar_medal)?.apply {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
