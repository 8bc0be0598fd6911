/*
 * Input helpers for text views: addRegexFilter appends a filter that drops any insertion
 * containing a regex match, and highlightText colors the first occurrence of a substring. By
 * default the filter uses INVALID_CHARS_REGEX, a set of newline plus ASCII and full-width
 * punctuation.
 */
package app.common

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextFilters {

    companion object TextFilterHelper {

        const val INVALID_CHARS_REGEX: String = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

        fun addRegexFilter(editTextView: TextView?, regex: String = INVALID_CHARS_REGEX) {
            if (editTextView == null) {
                return
            }
            val arry = editTextView.getFilters()
            // A view with no filter array is treated as having none, giving a one-element array.
            val len = arry?.size ?: 0;
            // Keep the existing filters and append the regex filter at the end
            editTextView!!.setFilters(Array<InputFilter>(len + 1, { i ->
                if (i < len) {
                    arry!![i];
                } else {
                    InputFilter { source, start, end, dest, dstart, dend ->
                        blockMatching(regex, source, start, end, dest, dstart, dend)
                    };
                }
            }))
        }

        /**
         * Rejects the whole inserted text if any character matches: typing "ab!c" inserts nothing,
         * while "abc" passes unchanged. The pattern is compiled again on every call.
         */
        fun blockMatching(regex: String, source: CharSequence, start: Int, end: Int,
                          dest: Spanned?, dstart: Int, dend: Int): CharSequence {
            val p: Pattern = Pattern.compile(regex);
            val m: Matcher = p.matcher(source.toString())
            return if (m.find()) "" else source
        }

        fun highlightText(target: String, color: Int, charSequence: SpannableStringBuilder?): SpannableStringBuilder? {
            try {
                // If target is absent, indexOf gives -1, setSpan throws, and the builder comes
                // back without a span; a null builder comes back as null.
                val start = charSequence.toString().indexOf(target)
                charSequence?.setSpan(ForegroundColorSpan(color), start, start + target.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return charSequence
        }
    }
}
