/*
 * Replaces the first "{GEM}" token in a TextView's text with a gem drawable sized in dp.
 * applyGemIcons is an extension that forwards to replaceGemText with a default 14 by 14 size. A
 * null view, null text, text without the token or a missing drawable leaves the view unchanged.
 */
package app.approach

import android.text.Spannable
import android.text.SpannableString
import android.util.Size
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.soldavik.android.R
import app.util.Dimens
import ui.span.DrawableSpan

fun TextView.applyGemIcons(sizeDp: Size = Size(14, 14)) {
    replaceGemText(this, sizeDp)
}

// Replaces the first "{GEM}" placeholder with the gem icon
fun replaceGemText(textView: TextView?, sizeDp: Size?) {
    textView ?: return
    var text = textView.text ?: return
    val index = text.indexOf("{GEM}")

    if (index == -1) return

    val spannableString = SpannableString(text)

    val drawable = ContextCompat.getDrawable(textView.context, R.drawable.lago_asset_ic_gem_14dp) ?: return
    // sizeDp must not be null: the !! throws for a null size. Width and height are converted to
    // pixels through Dimens.dp2px.
    drawable.setBounds(0, 0, Dimens.dp2px(sizeDp!!.width.toFloat()), Dimens.dp2px(sizeDp.height.toFloat()))

    // The span covers the five characters of the token, so only that first occurrence is drawn as
    // the icon; any later "{GEM}" stays as plain text.
    spannableString.setSpan(
        DrawableSpan(drawable),
        index,
        index + "{GEM}".length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    textView.text = spannableString
}
