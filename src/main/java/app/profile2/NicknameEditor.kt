/*
 * Shows an input sheet prefilled with the signed-in user's nickname and limited to 20 characters,
 * then saves the text the user picks. The callback logs a submit event, writes the name into the
 * session UserInfo and sends it to the server. The sheet closes only when the save reports true,
 * which also bumps the click counter. A false result or an error leaves it open for another try.
 */
package app.profile2

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import account.AbstractAccountManager
import account.UserInfo
import app.model.UserRequests
import com.soldavik.android.R

object NicknameEditor {

    fun showNicknameEditor(
        context: Context,
        from: String = "other"
    ) {
        val userInfo = AbstractAccountManager.getInstance().getSessionInfo()
        val builder = InputSheetBuilder()

        // A local class captures builder, userInfo and from, so the callback dismisses this very
        // sheet and logs the right entry point.
        class SaveCallback : TextCallback {
            override fun onTextPicked(txt: String) {
                ProfileEditTracker.trackSubmit("nick_name", from)
                saveName(txt, userInfo) { success ->
                    if (success) {
                        builder.dismiss()
                    }
                }
            }

            override fun onTextCleared(txt: String?) {}
        }


        builder.callback = SaveCallback()
        builder.addFilter(InputFilter.LengthFilter(20))
        builder.inputType = InputType.TYPE_CLASS_TEXT
        builder.title = context.getString(R.string.lago_title_edit_nickname)
        builder.defaultText = userInfo.nickname.toString()
        builder.show(context)
    }

    @SuppressLint("CheckResult")
    private fun saveName(name: String, userInfo: UserInfo, next: (Boolean) -> Unit) {
        // The UserInfo is changed before the request and is not restored if the save fails.
        userInfo.nickname = name
        UserRequests.saveUserProfile(userInfo).subscribe(
            { ok -> onSaveResult(next, ok) },
            { throwable -> onSaveError(next, throwable) }
        )
    }

    /**
     * Errors map to false, so callers see only success or failure.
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
