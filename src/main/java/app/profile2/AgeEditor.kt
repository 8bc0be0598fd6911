/*
 * Opens a two-digit numeric input sheet for the user's age, checks the entry and saves it as a
 * birth date. showAgeEditor copies the session's UserInfo, wires an AgeInputListener to the sheet
 * and shows it. When text is picked, the listener checks the range, converts the age with
 * ageToBirthDate and sends the copy through UserRequests.saveUserProfile. A true result bumps
 * ActionDispatcher's counter and dismisses the sheet; false or an error leaves the sheet open.
 */
package app.profile2

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.view.inputmethod.EditorInfo
import account.AbstractAccountManager
import account.UserInfo
import app.model.UserRequests
import com.soldavik.android.R
import ui.toast.ToastUtil
import java.util.Calendar

//年龄编辑器。
object AgeEditor {

    class AgeInputListener(private val context: Context, private val from: String, private val userInfo: UserInfo, private val sheet: InputSheetBuilder) :
        TextCallback {
        override fun onTextPicked(text: String) {
            val age = text.toInt()
            // Bounds are inclusive: 18 and 60 pass, while 17 or 61 show the range toast and keep
            // the sheet open.
            if (age < 18 || age > 60) {
                var rangeInfo: String = context.getString(R.string.lago_edit_age_tips, "18", "60")
                ToastUtil.showToast(context, rangeInfo)
                return
            }
            ProfileEditTracker.trackSubmit("age", from)
            // The sheet closes only on success, so after a failed save the user can retry in the
            // same sheet.
            saveUserAge(text, userInfo) { success: Boolean ->
                if (success){
                    sheet.dismiss()
                }
            }
        }

        override fun onTextCleared(text: String?) {}
    }

    @SuppressLint("CheckResult")
    private fun saveUserAge(age: String, userInfo: UserInfo, next: (Boolean) -> Unit) {
        var birth = ageToBirthDate(age.toInt())
        userInfo.birth = birth
        UserRequests.saveUserProfile(userInfo)
            .subscribe({ ok -> onAgeSaved(next, ok) }, { error -> onAgeSaveError(next, error) })
    }

    private fun onAgeSaved(next: (Boolean) -> Unit, success: Boolean) {
        if (success) {
            ActionDispatcher.bumpClickCount()
        }
        next(success)
    }

    /**
     * The error itself is dropped; the caller only sees false.
     */
    private fun onAgeSaveError(next: (Boolean) -> Unit, error: Throwable) {
        next(false)
    }

    /**
     * Moves today's date back by age years, keeping month and day. Calendar months are zero-based,
     * hence the +1. Fields are not zero-padded, so month 3 and day 5 come out as "-3-5".
     */
    private fun ageToBirthDate(age: Int): String {
        var date = Calendar.getInstance()
        date.add(Calendar.YEAR, -age)
        var getYear = date[Calendar.YEAR]
        var getMonth = date[Calendar.MONTH] + 1
        var getDay = date[Calendar.DAY_OF_MONTH]
        return "$getYear-$getMonth-$getDay"
    }

    //对数字输入限制位数。
    fun showAgeEditor(context: Context, from: String = "other") {
        // Edits a copy, so the session object is untouched by this flow; birth is set on the copy
        // before the request.
        var userInfo = AbstractAccountManager.getInstance().getSessionInfo().copy()
        var sheet = InputSheetBuilder()
        sheet.callback = AgeInputListener(context, from, userInfo, sheet)
        // Two characters at most, so no age above 99 can be typed.
        sheet.addFilter(InputFilter.LengthFilter(2))
        sheet.inputType = EditorInfo.TYPE_CLASS_NUMBER
        sheet.title = context.getString(R.string.lago_title_edit_age)
        //本来就有值则填充。
        if ((userInfo.age ?: 0) > 0) {
            sheet.defaultText = "" + userInfo.age
        }
        sheet.show(context)
    }
}
