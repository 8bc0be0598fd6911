/*
 * Draws a string of digits and '$' as a row of image glyphs in a TextView. setDigits picks one of
 * two drawable maps by size, h38 when isSmall and h60 otherwise, and passes it to buildDigitSpans.
 * That method turns each mapped character into a single space carrying an ImageSpan of its
 * drawable. Characters with no mapping are dropped, not shown as plain text.
 */
package app.approach

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import com.soldavik.android.R

class DigitTextHelper {

    companion object {
        /**
         * 将字符串转换为带有图标的 SpannableStringBuilder
         */
        fun buildDigitSpans(context: Context, text: String, digits: Map<Char, Int>): CharSequence {
            val builder = SpannableStringBuilder("")
            // The output is wrapped in LEFT-TO-RIGHT EMBEDDING (U+202A) and POP DIRECTIONAL
            // FORMATTING (U+202C), so the glyphs keep left-to-right order even inside
            // right-to-left layouts.
            builder.append("\u202A")
            for (i in text.indices) {
                val char = text[i]
                // A character missing from the map becomes 0 and is skipped; for example "1,250"
                // yields four image spans and the comma disappears.
                val resId = digits[char] ?: 0

                if (resId == 0) continue

                // If the resource cannot be loaded, that character is skipped instead of failing
                // the whole string.
                val drawable: Drawable = ContextCompat.getDrawable(context, resId) ?: continue
                // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
                // size here; without this the glyph would have no size.
                drawable.updateBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                val span = ImageSpan(drawable)
                val placeholder = SpannableString(" ")
                // Each span covers exactly one placeholder space, so each glyph takes exactly one
                // character in the result.
                placeholder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                builder.append(placeholder)
            }
            builder.append("\u202C")
            return builder
        }

        fun setDigits(textView: TextView?, text: String, isSmall: Boolean = false) {
            // A null view makes the whole call a no-op.
            if (textView == null) return
            val digits = if (isSmall) {
                mapOf(
                    '0' to R.drawable.lago_approach_digits_h38_0,
                    '1' to R.drawable.lago_approach_digits_h38_1,
                    '2' to R.drawable.lago_approach_digits_h38_2,
                    '3' to R.drawable.lago_approach_digits_h38_3,
                    '4' to R.drawable.lago_approach_digits_h38_4,
                    '5' to R.drawable.lago_approach_digits_h38_5,
                    '6' to R.drawable.lago_approach_digits_h38_6,
                    '7' to R.drawable.lago_approach_digits_h38_7,
                    '8' to R.drawable.lago_approach_digits_h38_8,
                    '9' to R.drawable.lago_approach_digits_h38_9,
                    '$' to R.drawable.lago_approach_digits_h38_10
                )
            } else {
                mapOf(
                    '0' to R.drawable.lago_approach_digits_h60_0,
                    '1' to R.drawable.lago_approach_digits_h60_1,
                    '2' to R.drawable.lago_approach_digits_h60_2,
                    '3' to R.drawable.lago_approach_digits_h60_3,
                    '4' to R.drawable.lago_approach_digits_h60_4,
                    '5' to R.drawable.lago_approach_digits_h60_5,
                    '6' to R.drawable.lago_approach_digits_h60_6,
                    '7' to R.drawable.lago_approach_digits_h60_7,
                    '8' to R.drawable.lago_approach_digits_h60_8,
                    '9' to R.drawable.lago_approach_digits_h60_9,
                    '$' to R.drawable.lago_approach_digits_h60_10
                )
            }
            // Empty text, or text with no mapped characters, still yields the two direction marks
            // with no glyphs between them.
            val spannableStringBuilder = buildDigitSpans(textView.context, text, digits)

            textView.text = spannableStringBuilder
        }
    }
}
