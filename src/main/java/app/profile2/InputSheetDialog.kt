/*
 * Bottom sheet with one text field, a title, a unit label and a back button, configured from its
 * arguments Bundle and reporting the entered text through a TextCallback. createBinding installs a
 * watcher on the field. onViewCreated then runs populate, which reads the arguments, wires the
 * Done action, input type and filters, fills in the text and schedules focus. Submitted text is
 * trimmed and passed to onTextPicked only when non-empty, and the sheet stays open until something
 * dismisses it.
 */
package app.profile2

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.dialog3.BottomDialogFragment
import app.time.WindowHelper
import app.ui.binding2.UserWeightEditDialogBinding
import com.soldavik.android.R
import ui.toast.ToastUtil

class InputSheetDialog :
    BottomDialogFragment<UserWeightEditDialogBinding>() {
    /**
     * The builder sets these on the instance rather than storing them in the arguments, so a
     * fragment recreated by the system gets them back as null.
     */
    var callback: TextCallback? = null
    var filters: List<InputFilter>? = null

    init {
        setCancelOnTouchOutside(true)
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_BottomSheetDialogFragmentStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populate()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserWeightEditDialogBinding {
        val binding = UserWeightEditDialogBinding.inflate(inflater, container, false)
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val trim = s?.trimmed() ?: ""
                // Input with a leading zero is rejected and cleared
                if (trim.startsWith("0")) {
                    ToastUtil.showToast(context, "not support")
                    binding.inputEdit.setText("")
                }
            }
        })
        return binding
    }

    private fun focusInput() {
        // This runs from a delayed post, so the fragment may already be detached by then; without
        // this check requireContext would throw.
        if (!isAdded || context == null) {
            return
        }
        binding?.inputEdit?.requestFocus()
        WindowHelper.showKeyboard(requireContext(), binding?.inputEdit)
    }

    override fun onResume() {
        super.onResume()
        WindowHelper.showKeyboard(requireContext(), binding?.inputEdit)
    }

    private fun populate() {
        val args = arguments
        val unitText = args?.getString(ARG_UNIT, "") ?: ""
        val titleText = args?.getString(ARG_TITLE, "") ?: ""
        val defaultText = args?.getString(ARG_DEFAULT_TEXT, "") ?: ""
        val hitText = args?.getString(ARG_TEXT_HIT, "") ?:""
        val inputType = args?.getInt(ARG_INPUT_TYPE, InputType.TYPE_CLASS_TEXT) ?: InputType.TYPE_CLASS_TEXT
        val binding = binding
        binding?.tvTitle?.text = titleText
        // Only IME_ACTION_DONE is consumed; other actions return false and keep their default
        // handling.
        binding?.inputEdit?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    submit(binding?.inputEdit?.text.trimmed())
                    true
                }
                else -> false
            }
        }
        binding?.inputEdit?.setInputType(inputType)
        if (filters != null) {
            binding?.inputEdit?.filters = filters!!.toTypedArray()
        }
        // Request focus and show the keyboard shortly after the view is shown
        postDelayedOnRoot(Runnable {
            focusInput()
        }, 100)
        // The default text is set after the input type and filters, so filters such as a length
        // limit apply to it as well.
        binding?.inputEdit?.setText(defaultText)
        binding?.inputEdit?.setHint(hitText)
        binding?.tvUnit?.text = unitText
        // Places the cursor after the default text; with empty text the position is 0.
        binding?.inputEdit?.setSelection(binding?.inputEdit?.text?.length ?: 0)
        binding?.navBack?.setOnClickListener {
            this.dismiss()
        }
    }

    private fun Editable?.trimmed(): String {
        return (this?.toString() ?: "").trim()
    }

    private fun submit(text: String?) {
        // Blank or whitespace-only input, already trimmed by the caller, is dropped without any
        // callback.
        if (!text.isNullOrEmpty()) {
            callback?.onTextPicked(text)
        }
    }

    companion object {
        const val TAG = "UserWeightEditSheetDialog"
        const val ARG_TITLE = "title"
        const val ARG_DEFAULT_TEXT = "default_text"
        const val ARG_TEXT_HIT = "text_hit"
        const val ARG_UNIT = "unit"
        const val ARG_INPUT_TYPE = "input_type"

        @JvmStatic
        fun newInstance(args: Bundle?): InputSheetDialog {
            val fragment =
                InputSheetDialog()
            // A null Bundle becomes an empty one, so populate falls back to empty strings and
            // TYPE_CLASS_TEXT.
            val safeArgs = args ?: Bundle()
            fragment.setArguments(safeArgs)
            return fragment
        }
    }
}
