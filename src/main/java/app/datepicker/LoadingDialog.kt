/*
 * Configures a ConfirmDialog builder with the loading style and a loading layout chosen by type.
 */
package app.datepicker

import android.content.Context
import app.R
import app.dialog4.ConfirmDialog

/**
 * 加载提示的弹窗
 */
class LoadingDialog @JvmOverloads constructor(
    context: Context, val type: Int = TYPE_DEFAULT
) : ConfirmDialog.Builder(context, R.style.LoadingDialog) {

    init {
        // TYPE_ALT picks the alternate layout; any other value, including unknown ones, gets the
        // default layout.
        when (type) {
            TYPE_ALT -> setCustomLayout(R.layout.dialog_loading_alt)
            TYPE_DEFAULT -> setCustomLayout(R.layout.dialog_loading)
            else -> setCustomLayout(R.layout.dialog_loading)
        }
    }

    companion object {
        /**
         * TYPE_DEFAULT: 默认的加载提示样式
         * TYPE_ALT: 备用的加载提示样式
         */
        const val TYPE_DEFAULT = 1
        const val TYPE_ALT = 2
    }
}
