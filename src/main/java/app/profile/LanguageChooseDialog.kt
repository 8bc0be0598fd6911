/*
 * A dialog fragment for choosing between English and Arabic. The current choice is kept in each
 * TextView's isSelected state. When the view is set up, the current app locale is selected, and
 * tapping an option moves the selection. Confirm turns the selection into a LocaleConstants
 * locale, passes it to the callback and dismisses. The companion's show sets the title and adds
 * the dialog under TAG. A copy rebuilt by the fragment manager has an empty callback and dismisses
 * itself.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.ClickUtils
import app.language.LanguageUtils
import app.language.LocaleConstants
import com.soldavik.android.R
import dialog.BaseDialog
import java.util.Locale

class LanguageChooseDialog(val callback: (Locale) -> Unit) : BaseDialog() {
    /**
     * For the fragment manager when it re-creates the dialog: the callback is gone, so the dialog
     * closes in onCreate.
     */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment manager rebuilt this instance without its callback, so it closes without
        // reporting anything.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int = R.layout.lago_dialog_language_choose

    override fun setupCustomView(view: View) {
        setCancelable(true)
        setOptionEnabled(true)

        val tvEn = view.findViewById<TextView>(R.id.tv_english)
        val tvAr = view.findViewById<TextView>(R.id.tv_ar)

        tvEn.setOnClickListener {
            updateSelection(tvEn, tvAr, LocaleConstants.LOCALE_ENGLISH)
        }

        tvAr.setOnClickListener {
            updateSelection(tvEn, tvAr, LocaleConstants.LOCALE_AR)
        }

        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(ClickUtils.wrapClickListener {
            // Only tvEn is checked. This is enough because updateSelection always leaves exactly
            // one of the two views selected.
            val selectedLocale = if (tvEn.isSelected) {
                LocaleConstants.LOCALE_ENGLISH
            } else {
                LocaleConstants.LOCALE_AR
            }
            callback(selectedLocale)
            dismiss()
        })

        // The listeners are already in place, so the app locale only sets the starting highlight.
        // For example, a French app locale is not LOCALE_AR, so English is highlighted, and
        // confirming right away returns LOCALE_ENGLISH.
        updateSelection(tvEn, tvAr, LanguageUtils.getAppLocale())
    }

    fun updateSelection(tvEn: TextView, tvAr: TextView, locale: Locale) {
        when {
            // == uses Locale.equals, so any locale that differs from LOCALE_AR in any field falls
            // to the else branch and selects English.
            locale == LocaleConstants.LOCALE_AR -> {
                tvEn.isSelected = false
                tvAr.isSelected = true
            }
            else -> {
                tvEn.isSelected = true
                tvAr.isSelected = false
            }
        }
    }

    companion object {
        const val TAG = "LanguageChooseDialog"

        fun show(activity: FragmentActivity, callback: (Locale) -> Unit) {
            val dialog = LanguageChooseDialog(callback)
            dialog.setTitle(activity.getString(R.string.lago_settings_language_title))
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }
}
