/*
 * Text input dialog configured through a Builder that fills one InputConfig and hands it to the
 * new dialog. When the base class inflates the layout, setupCustomView finds the count, input and
 * confirm views. It then installs a watcher that cuts text to maxLength, re-runs the enable check
 * and refreshes the counter, fills in the default text and shows the keyboard. Confirming hides
 * the keyboard, dismisses the dialog and passes the current text to the listener.
 */
package dialog

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.soldavik.android.R
import app.common.TextFilters
import app.time.WindowHelper
import app.permission.DensityUtils

class InputDialog : BaseDialog() {
    private var inputView: EditText? = null
    private var countView: TextView? = null
    private var confirmButton: TextView? = null

    private var config: InputConfig? = null

    class InputConfig {
        var title: String? = null

        /**
         * Limit enforced by the watcher in setupCustomView and shown as the denominator of the
         * counter.
         */
        var maxLength = 16

        var defaultInput: String? = null

        var hint: Int? = null

        var confirmText: String? = null

        var confirmListener: ((String) -> Unit)? = null

        /**
         * Decides from the current text whether the confirm button is enabled; when it is unset,
         * the button stays enabled.
         */
        var checkEnableAction: ((String) -> Boolean)? = null
    }

    val inputText: String
        get() = inputView?.text?.toString() ?: ""

    class Builder {
        private val config = InputConfig()

        fun setTitle(title: String?): Builder {
            config.title = title
            return this
        }

        fun setMaxLength(maxLength: Int): Builder {
            config.maxLength = maxLength
            return this
        }

        fun setDefaultInput(inputDefault: String?): Builder {
            config.defaultInput = inputDefault
            return this
        }

        fun setHint(hint: Int): Builder {
            config.hint = hint
            return this
        }

        fun setConfirmText(confirmButtonText: String?): Builder {
            config.confirmText = confirmButtonText
            return this
        }

        fun setConfirmListener(confirmListener: ((String) -> Unit)?): Builder {
            config.confirmListener = confirmListener
            return this
        }

        fun setCheckEnableAction(checkEnableAction: ((String) -> Boolean)?): Builder {
            config.checkEnableAction = checkEnableAction
            return this
        }

        fun build(): InputDialog {
            return InputDialog().apply { config = this@Builder.config }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.lago_dialog_input_normal
    }

    override fun inflateCustomView(parent: ViewGroup): View? {
        val view = View.inflate(context, this.getLayoutResId(), parent)
        this.setupCustomView(view)
        return view
    }

    override fun setupCustomView(rootView: View) {
        setTitle(config?.title)
        countView = rootView.findViewById(R.id.tv_count)
        inputView = rootView.findViewById(R.id.et_input)
        confirmButton = rootView.findViewById(R.id.btn_confirm)

        inputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val config = config ?: return
                // Example with maxLength 16: pasting up to 20 characters resets the text to the
                // first 16 and puts the cursor at 16; the setText call re-enters this method,
                // which then returns because the length is within the limit.
                if ((s?.length ?: 0) <= config.maxLength) return
                inputView?.setText(s.toString().substring(0, config.maxLength))
                inputView?.setSelection(config.maxLength)
            }

            override fun afterTextChanged(s: Editable?) {
                confirmButton?.isEnabled = config?.checkEnableAction?.invoke(inputText) ?: true
                updateCount()
            }
        })
        TextFilters.addRegexFilter(inputView)

        // Set after the watcher is attached, so a default longer than maxLength is cut and the
        // counter and button state follow it.
        inputView?.setText(config?.defaultInput ?: "")
        config?.hint?.let {
            inputView?.setHint(it)
        }
        inputView?.isFocusable = true
        inputView?.isFocusableInTouchMode = true
        inputView?.requestFocus()

        // Focus is requested first, and the keyboard is shown through the input view's message
        // queue once that has run.
        context?.let {
            // 延后 10 毫秒弹出键盘
            inputView?.postDelayed({ WindowHelper.showKeyboard(it, inputView) }, 10)
        }
        updateCount()

        confirmButton?.let {
            val confirmButtonTextStr = config?.confirmText
            // A null or empty confirmText leaves the label that the layout defines.
            if (confirmButtonTextStr.isNullOrEmpty().not()) {
                it.text = confirmButtonTextStr
            }

            // Initial enable state, computed from the default text that was just set.
            it.isEnabled = config?.checkEnableAction?.invoke(inputText) ?: true
            it.setOnClickListener(::onConfirmClick)
        }
        setBottomPadding(DensityUtils.dpToPx(90.0f))
    }

    private fun onConfirmClick(v: View) {
        // 输入框清除焦点以及隐藏键盘
        WindowHelper.hideKeyboardFor(inputView)
        inputView?.clearFocus()

        // 关闭 Dialog 并回调确认事件
        dismiss()
        config?.confirmListener?.invoke(inputText)
    }

    @SuppressLint("SetTextI18n")
    private fun updateCount() {
        val config = config ?: return
        // Shows characters used over the limit, for example 5/16.
        countView?.text = "${inputText.length}/${config.maxLength}"
    }
}
