/*
 * Link span that draws its text in accentColor with no underline and opens the URL through
 * WebNavigator when tapped.
 */
package app.login

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.View
import androidx.annotation.ColorInt
import app.webbridge2.WebNavigator

/**
 * URLSpan drawn in an accent color without underline; a click opens the URL.
 */
class ColorUrlSpan(
    url: String?,

    @ColorInt
    var accentColor: Int
) : URLSpan(url) {

    override fun onClick(widget: View) {
        // A null or empty URL makes the tap do nothing; exceptions from opening the link are
        // printed, not rethrown.
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            WebNavigator.openLink(widget.context, url, 1, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super is not called, so the default link color and underline are replaced, not layered.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = accentColor
        ds.isUnderlineText = false
    }
}
