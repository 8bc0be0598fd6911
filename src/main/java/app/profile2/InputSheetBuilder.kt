/*
 * Collects title, unit, hint, default text, input type, input filters and a callback, then builds
 * and shows an InputSheetDialog. The scalar settings travel in the arguments Bundle under the
 * dialog's key names, while the callback and filters are set directly on the fragment. Settings
 * must be assigned before show(), since createDialog reads them once.
 */
package app.profile2

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.fragment.app.FragmentActivity

class InputSheetBuilder {
    var dialog: InputSheetDialog? = null
    var title: String? = ""
    var unit: String? = ""
    var inputType: Int = InputType.TYPE_CLASS_TEXT
    var textHit: String? = ""
    private val filters = mutableListOf<InputFilter>()
    var defaultText: String? = ""
    var callback: TextCallback? = null

    fun addFilter(filter: InputFilter) {
        filters.add(filter)
    }

    /**
     * @param activity must be [FragmentActivity]
     */
    fun show(activity: Context?) {
        if (activity == null || activity !is FragmentActivity) return
        // The last shown dialog is kept so dismiss() can close it; calling show() again replaces
        // that reference.
        dialog = createDialog(activity)
        val dialog = dialog ?: return
        dialog.show(activity.supportFragmentManager, InputSheetDialog.TAG)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun createDialog(context: Context?): InputSheetDialog? {
        if (context == null || context !is FragmentActivity) return null
        val args = Bundle().apply {
            putString("title", title)
            putString("default_text", defaultText)
            putString("text_hit", textHit)
            putString("unit", unit)
            putInt("input_type", inputType)
            putInt("input_type", inputType)
        }
        return InputSheetDialog.newInstance(args).apply {
            this.callback = this@InputSheetBuilder.callback
            this.filters = this@InputSheetBuilder.filters
        }
    }
}
