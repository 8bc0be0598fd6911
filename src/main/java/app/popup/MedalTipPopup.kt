package app.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.soldavik.android.R

/** The tip a tap on a user's friendly-medal badge shows: whether the medal is lit and how it is earned. */
object MedalTipPopup {
    /**
     * Shows the tip next to the badge. [gender] picks the wording about the medal's owner (2 = her, else him);
     * [above] shows it above the badge instead of below.
     */
    @JvmStatic
    @JvmOverloads
    fun showMedalTip(anchor: View, lit: Boolean, gender: Int, above: Boolean = false): PopupWindow {
        val context = anchor.context
        val text = TextView(context).apply {
            setPadding(24, 16, 24, 16)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC000000"))
            setText(
                when {
                    lit -> R.string.lago_medal_tip_lit
                    gender == 2 -> R.string.lago_medal_tip_unlit_her
                    else -> R.string.lago_medal_tip_unlit_him
                }
            )
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yOff = if (above) -(anchor.height + text.measuredHeight) else 0
        popup.showAsDropDown(anchor, 0, yOff)
        return popup
    }
}
