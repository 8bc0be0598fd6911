/*
 * Fills the six phrase views of a quick-words layout from a list. Slot i shows words[i], and slots
 * past the end of the list or holding empty text are hidden. Every slot gets the same click
 * listener, and the second row is shown only when there are more than three words.
 */
package app.approach

import android.view.View
import android.widget.TextView
import app.ui.binding2.FemaleRecallQuickWordsBinding

fun FemaleRecallQuickWordsBinding.bindPhraseButtons(words: List<String>, listener: View.OnClickListener) {
    val views: List<TextView> = listOf(text1, text2, text3, text4, text5, text6)
    for (i in views.indices) {
        val text = words.getOrNull(i)
        if (text.isNullOrEmpty()) {
            views[i].visibility = View.GONE
        } else {
            views[i].visibility = View.VISIBLE
            views[i].text = text
        }
        // The listener is set on hidden slots as well.
        views[i].setOnClickListener(listener)
    }
    // The second row is only needed for more than three phrases
    if (words.size > 3) {
        // The count includes empty entries: ["a","b","c",""] shows line2 even though all of its
        // slots are hidden.
        line2.visibility = View.VISIBLE
    } else {
        line2.visibility = View.GONE
    }
}
