package app.approach

import android.view.View
import app.ui.binding2.EarnQuickWordsBinding
import app.ui.binding2.QuickWordsBinding

/**
 * Binds chat word suggestions to the five group views, hiding views without a word
 */
fun EarnQuickWordsBinding.bindWordsToGroup(
    words: List<String>,
    clickListener: View.OnClickListener
) {
    // Words map to views by position; a sixth or later word is ignored.
    val views = listOf(text1, text2, text3, text4, text5)
    views.forEachIndexed { index, textView ->
        val word = words.getOrNull(index)
        // Empty strings are hidden like missing ones, but the click listener is still attached to
        // hidden views.
        if (word.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = word
        }
        textView.setOnClickListener(clickListener)
    }
}

/**
 * Binds chat word suggestions to the six quick word views, hiding views without a word
 */
fun QuickWordsBinding.bindWordsToTextViews(
    words: List<String>,
    clickListener: View.OnClickListener
) {
    val views = listOf(
        quickWord1, quickWord2, quickWord3,
        quickWord4, quickWord5, quickWord6
    )

    views.forEachIndexed { index, textView ->
        val word = words.getOrNull(index)
        // A view is hidden when its index is past the list end or its word is empty.
        if (word.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = word
        }
        textView.setOnClickListener(clickListener)
    }

    // Show second line if more than 3 words
    secondLine.visibility = if (words.size > 3) View.VISIBLE else View.GONE
}
