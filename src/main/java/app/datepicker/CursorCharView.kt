/*
 * Shows one character of an EditText's text, chosen by cursorIndex, and plays a Lottie cursor only
 * when cursorIndex equals the text length, which is the slot where the next character goes.
 * setupEditText renders the current text once, then registers a TextWatcherAdapter so every later
 * edit calls showCharAt again. Set the index with setIndex before setupEditText, because the first
 * render uses it.
 */
package app.datepicker

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.lottie.LottieAnimationView

/**
 * A custom view that appears, at the appropriate time, where there is a cursor on a character
 */
class CursorCharView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var cursorIndex = 0
    private var textView: TextView?
    private var cursorView: LottieAnimationView?
    private var editText: EditText? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cursor_char, this)
        textView = this.findViewById(R.id.tv_char)
        cursorView = this.findViewById(R.id.lav_cursor)
    }

    fun showCharAt(text: String) {
        // With index 2, text "123" gives "3"; text "12" gives an empty string, since the index is
        // past the last character.
        val char = if (cursorIndex in 0 until text.length) text.substring(cursorIndex, cursorIndex + 1) else ""
        setText(char)
        // With index 2 and text "12", isMe is true, so the view is selected and the cursor shows;
        // with "123" it is hidden.
        val isMe = cursorIndex == text.length
        setSelected(isMe)
        cursorView?.let { cv ->
            cv.visibility = if (isMe) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setIndex(index: Int) {
        this.cursorIndex = index
    }

    fun setText(text: CharSequence?) {
        this.textView?.text = text
    }

    fun setText(@StringRes resId: Int) {
        this.textView?.setText(resId)
    }

    fun setupEditText(editText: EditText?) {
        this.editText = editText
        editText?.let { text ->
            val textWatcher = TextWatcherAdapter { editable ->
                val typed = editable?.toString()?.trim()?.toString() ?: ""
                showCharAt(typed)
            }
            val typedText = text.text?.toString() ?: ""
            showCharAt(typedText)
            text.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Wraps a lambda as a TextWatcher; only afterTextChanged forwards the edited text.
     */
    class TextWatcherAdapter(private val function: (s: Editable?) -> Unit) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {}

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {}

        override fun afterTextChanged(s: Editable?) {
            function(s)
        }

    }

}
