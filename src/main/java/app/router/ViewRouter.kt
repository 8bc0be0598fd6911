package app.router

import android.content.Context
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity

/** Opens the profile feature screen the profile editors belong to: the profile edit page. */
object ViewRouter {
    fun openFeature(context: Context, from: String) {
        UserInfoEditActivity.launch(context, from)
    }
}
