/*
 * A dialog fragment with male and female options, which keeps the current choice in each
 * TextView's isSelected state. Tapping an option updates both views through updateSelection.
 * Confirm reads that state, passes 2 for male or 1 for female to the callback, and dismisses. The
 * companion's show sets the title and adds the dialog under TAG. A copy rebuilt by the fragment
 * manager has an empty callback and dismisses itself.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.ClickUtils
import com.soldavik.android.R
import dialog.BaseDialog

class GenderChooseDialog(val callback: (Int) -> Unit) : BaseDialog() {
    /**
     * For the fragment manager when it re-creates the dialog: the callback is gone, so the dialog
     * closes in onCreate.
     */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the fragment manager rebuilt this instance, so the callback
        // was lost. dismissAllowingStateLoss closes the dialog even if the activity state has
        // already been saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int = R.layout.lago_dialog_gender_choose

    override fun setupCustomView(view: View) {
        setCancelable(true)
        setOptionEnabled(false)

        val tvMale = view.findViewById<TextView>(R.id.tv_male)
        val tvFemale = view.findViewById<TextView>(R.id.tv_female)

        // No option is selected at start. If the user taps confirm first, tvMale.isSelected is
        // false, so the callback receives 1.
        tvMale.setOnClickListener {
            updateSelection(tvMale, tvFemale, 2)
        }

        tvFemale.setOnClickListener {
            updateSelection(tvMale, tvFemale, 1)
        }

        view.findViewById<View>(R.id.btn_confirm).setOnClickListener(ClickUtils.wrapClickListener {
            val gender = if (tvMale.isSelected) 2 else 1
            callback(gender)
            dismiss()
        })
    }

    /**
     * Exactly one of the two views ends up selected. Any value other than 2 selects the female
     * view.
     */
    fun updateSelection(tvMale: TextView, tvFemale: TextView, gender: Int) {
        if (gender == 2) {
            tvMale.isSelected = true
            tvFemale.isSelected = false
        } else {
            tvMale.isSelected = false
            tvFemale.isSelected = true
        }
    }

    companion object {
        const val TAG = "GenderChooseDialog"

        /**
         * 显示性别选择对话框
         */
        fun show(activity: FragmentActivity, callback: (Int) -> Unit) {
            val dialog = GenderChooseDialog(callback)
            dialog.setTitle(
                activity.getString(R.string.lago_settings_gender_title)
            )
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }
}
