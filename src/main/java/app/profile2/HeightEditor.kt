/*
 * Shows a numeric input sheet for the user's height in centimetres and saves it to the profile.
 * showHeightInput configures the sheet and attaches a HeightInputCallback. When text is picked,
 * the callback checks the range, tracks the submit and calls saveHeight. The result of saveHeight
 * goes to onHeightSaved, and an error goes to onHeightSaveFailed. Both paths end in a
 * HeightResultCallback, which closes the sheet only on success, so a failed save leaves it open
 * for another try.
 */
package app.profile2

import account.AbstractAccountManager
import account.UserInfo
import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import app.model.UserRequests
import com.soldavik.android.R
import ui.toast.ToastUtil

object HeightEditor {

    /**
     * Launch the height input dialog
     */
    fun showHeightInput(context: Context, from: String = "other") {
        // The edit goes to the object returned by copy(), not to the session object itself. That
        // object is handed to the callback and later receives the new height.
        val sessionInfo = AbstractAccountManager.getInstance().getSessionInfo().copy()
        val sheetBuilder = InputSheetBuilder()
        sheetBuilder.callback = HeightInputCallback(context,
            from, sessionInfo, sheetBuilder)
        // Three digits are enough for the accepted range of 70 to 220.
        sheetBuilder.addFilter(InputFilter.LengthFilter(3))
        sheetBuilder.inputType = InputType.TYPE_CLASS_NUMBER
        sheetBuilder.title = context.getString(R.string.lago_title_edit_height)
        sheetBuilder.unit = "CM"
        // A null height counts as 0, so the field starts empty unless a positive height is stored.
        if ((sessionInfo.height ?: 0) > 0) {
            sheetBuilder.defaultText = sessionInfo.height.toString()
        }
        sheetBuilder.show(context)
    }

    @SuppressLint("CheckResult")
    private fun saveHeight(height: Int, sessionInfo: UserInfo, onSaved: (Boolean) -> Unit) {
        sessionInfo.height = height
        UserRequests.saveUserProfile(sessionInfo)
            .subscribe({ onHeightSaved(onSaved, it) }, { onHeightSaveFailed(onSaved, it) })
    }

    private fun onHeightSaved(onSaved: (Boolean) -> Unit, result: Boolean) {
        if (result) {
            ActionDispatcher.bumpClickCount()
        }
        onSaved.invoke(result)
    }

    private fun onHeightSaveFailed(onSaved: (Boolean) -> Unit, error: Throwable) {
        // A thrown error is reported the same way as a false result, so the sheet stays open.
        onSaved.invoke(false)
    }

    /** Callback for height input dialog */
    private class HeightInputCallback(
        private val context: Context,
        private val from: String,
        private val sessionInfo: UserInfo,
        private val sheetBuilder: InputSheetBuilder
    ) : TextCallback {
        override fun onTextCleared(editable: String?) {}
        override fun onTextPicked(txt: String) {
            // Accepts 70 to 220 inclusive. For example, 180 is tracked and saved, while 65 or 230
            // only shows a tip toast naming both bounds and keeps the sheet open.
            txt.toInt().let { value ->
                if (value >= 70 && value <= 220) {
                    ProfileEditTracker.trackSubmit("height", from)
                    saveHeight(value, sessionInfo, HeightResultCallback(sheetBuilder))
                } else {
                    ToastUtil.showToast(
                        context, context.getString(
                            R.string.lago_edit_height_tips,
                            70.toString(), 220.toString()
                        )
                    )
                }
            }
        }

        class HeightResultCallback(private val sheetBuilder: InputSheetBuilder) : (Boolean) -> Unit {
            override fun invoke(result: Boolean) {
                if (result) {
                    sheetBuilder.dismiss()
                }
            }
        }
    }

}
