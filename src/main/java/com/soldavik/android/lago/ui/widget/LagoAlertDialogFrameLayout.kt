/*
 * Builds a dialog body by inflating a content layout into itself and a footer layout into the
 * footerContainer found inside it, both chosen through styled attributes. The footer step must
 * come after the content, because footerContainer is looked up in the inflated tree. Title and
 * message TextViews are found by id on first use and cached. The setters write to them and do
 * nothing when the id is absent.
 */
package com.soldavik.android.lago.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import app.datepicker.R

class LagoAlertDialogFrameLayout: FrameLayout {

    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attr: AttributeSet?): this(context, attr, 0)

    var contentLayoutRes = 0

    var footerLayoutRes = 0

    var messageTextView: TextView? = null
        get() {
            // Once found, the view is cached; a failed lookup returns null and is tried again on
            // the next access.
            field?.let { return it }
            field = findViewById(R.id.messageText)
            return field
        }
        private set

    var titleTextView: TextView? = null
        get() {
            field?.let { return it }
            field = findViewById(R.id.titleText)
            return field
        }
        private set

    /**
     * The shorter constructors delegate here with defStyle 0, so all inflation happens in this
     * one.
     */
    constructor(context: Context, attr: AttributeSet?, @AttrRes defStyle: Int): super(context, attr, defStyle) {
        context.obtainStyledAttributes(
            attr,
            R.styleable.LagoAlertDialogFrameLayout,
            defStyle,
            0
        ).run {

            // 0 means no layout and is kept when the attribute is absent.
            contentLayoutRes = getResourceId(R.styleable.LagoAlertDialogFrameLayout_contentLayoutRes,
                contentLayoutRes)
            footerLayoutRes  = getResourceId(R.styleable.LagoAlertDialogFrameLayout_footerLayoutRes,
                footerLayoutRes)
            recycle()
        }

        if(contentLayoutRes != 0) {
            View.inflate(context, contentLayoutRes, this)
        }

        if(footerLayoutRes != 0) {
            // Without a footerContainer in the content, the footer is skipped.
            findViewById<ViewGroup>(R.id.footerContainer)?.let { v ->
                View.inflate(context, footerLayoutRes, v)
            }
        }
    }

    fun setMessage(@StringRes id: Int) {
        messageTextView?.setText(id)
    }

    fun setTitle(@StringRes id: Int) {
        titleTextView?.setText(id)
    }

    fun setMessage(text: CharSequence?) {
        messageTextView?.text = text
    }

    fun setTitle(text: CharSequence?) {
        titleTextView?.text = text
    }


}
