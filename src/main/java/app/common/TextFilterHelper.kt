package app.common

import android.text.InputFilter
import android.widget.EditText

/** Input filters for text fields. */
object TextFilterHelper {
    /** Drops whatever the pattern matches from text typed or pasted into the field (e.g. "[\n]": no newlines). */
    fun addRegexFilter(editText: EditText?, regex: String) {
        val edit = editText ?: return
        val pattern = Regex(regex)
        val filter = InputFilter { source, start, end, _, _, _ ->
            val piece = source.subSequence(start, end).toString()
            if (pattern.containsMatchIn(piece)) piece.replace(pattern, "") else null
        }
        edit.filters = edit.filters + filter
    }
}
