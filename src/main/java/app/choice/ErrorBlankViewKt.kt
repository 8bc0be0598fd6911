package app.choice

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import network.NetworkUtil
import com.soldavik.android.R
import com.xl.basic.xlui.widget.ErrorBlankView

/**
 * Hides the error blank view
 */
fun ErrorBlankView.hide() {
    visibility = View.GONE
}

/**
 * Shows the error blank view with specified icon and title
 * If checkNetwork is true, will check if network is connected before showing
 */
fun ErrorBlankView.showError(
    @DrawableRes icon: Int = R.drawable.commonui_blank_ic_nocontent,
    @StringRes title: Int = R.string.ludo_empty_page,
    checkNetwork: Boolean = false,
    onClickAction: View.OnClickListener? = null
) {
    visibility = View.VISIBLE
    // The offline layout is used only when asked for and the device has no connection; otherwise
    // the given icon and title are shown.
    if (checkNetwork && !NetworkUtil.isConnected(context)) {
        showEmptyState()
        // The action button is shown only when a click action is supplied.
        onClickAction?.let {
            setActionButtonVisibility(View.VISIBLE)
            setActionButtonListener(it)
        }
        return
    }
    setBlankViewType(0)
    setContentResources(icon, title, 0)
}
