/*
 * Shows a numeric input sheet with the unit "KG" and up to three digits. It is prefilled with the
 * current weight only when that is above zero. The picked text is parsed and checked against 30 to
 * 200 inclusive; outside that range a toast gives the bounds and the sheet stays open. A valid
 * value is logged, written into the session UserInfo and saved. The sheet closes only on a true
 * result, which also bumps the click counter.
 */
package app.profile2

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import account.AbstractAccountManager
import account.UserInfo
import app.model.UserRequests
import ui.toast.ToastUtil
import com.soldavik.android.R

object WeightEditor {

    fun showWeightEditor(
        context: Context,
        from: String = "other"
    ) {
        val userInfo = AbstractAccountManager.getInstance().getSessionInfo()
        val builder = InputSheetBuilder()

        class WeightCallback : TextCallback {
            override fun onTextPicked(txt: String) {
                val weight = txt.toInt()
                // Bounds are inclusive: 29 and 201 are rejected, 30 and 200 pass.
                if (weight < 30 || weight > 200) {
                    val tips = context.getString(R.string.lago_edit_weight_tips, "30", "200")
                    ToastUtil.showToast(context, tips)
                    return
                }
                ProfileEditTracker.trackSubmit("weight", from)
                saveWeight(weight, userInfo) { success ->
                    if (success) {
                        builder.dismiss()
                    }
                }
            }

            override fun onTextCleared(txt: String?) {}
        }


        builder.callback = WeightCallback()
        // The three-digit limit keeps the number at 999 or below, well within Int range for toInt.
        builder.addFilter(InputFilter.LengthFilter(3))
        builder.inputType = InputType.TYPE_CLASS_NUMBER
        builder.title = context.getString(R.string.lago_title_edit_weight)
        builder.unit = "KG"
        // A null or zero weight leaves the field empty instead of showing 0.
        val weight = userInfo.weight ?: 0
        if (weight > 0) {
            builder.defaultText = userInfo.weight.toString()
        }
        builder.show(context)
    }

    @SuppressLint("CheckResult")
    private fun saveWeight(
        weight: Int,
        userInfo: UserInfo,
        next: (Boolean) -> Unit
    ) {
        // The UserInfo is changed before the request and is not restored if the save fails.
        userInfo.weight = weight
        UserRequests.saveUserProfile(userInfo).subscribe(
            { ok -> onSaveResult(next, ok) },
            { throwable -> onSaveError(next, throwable) }
        )
    }

    /**
     * Errors map to false, so the sheet stays open.
     */
    private fun onSaveError(next: (Boolean) -> Unit, throwable: Throwable?) {
        next(false)
    }

    private fun onSaveResult(next: (Boolean) -> Unit, ok: Boolean) {
        if (ok) {
            ActionDispatcher.bumpClickCount()
        }
        next(ok)
    }
}
