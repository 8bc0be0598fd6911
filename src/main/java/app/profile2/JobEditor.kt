/*
 * Opens a text sheet for editing the job field of the current session's user info and saves the
 * submitted value. The listener logs the submit, writes the job into the copied UserInfo and sends
 * it with saveUserProfile. It closes the sheet only when the save reports success.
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

object JobEditor {
    fun showEditDialog(context: Context, from: String = "other") {
        val userInfo = AbstractAccountManager.getInstance().getSessionInfo().copy()
        val dialog = InputSheetBuilder().apply {
            callback = JobEditListener(from, userInfo, this)
            // Caps the entry at 16 characters.
            addFilter(InputFilter.LengthFilter(16))
            inputType = InputType.TYPE_CLASS_TEXT
            title = context.getString(R.string.lago_title_edit_job)
            defaultText = "${userInfo.job}"
        }
        dialog.show(context)
    }

    internal class JobEditListener(
        private val from: String,
        private val userInfo: UserInfo,
        private val builder: InputSheetBuilder
    ) : TextCallback {
        override fun onTextCleared(text: String?) {

        }

        override fun onTextPicked(txt: String) {
            ProfileEditTracker.trackSubmit("job", from)
            persistJob(txt, userInfo) { success ->
                if (success) { builder.dismiss() }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun persistJob(
        job: String,
        userInfo: UserInfo,
        next: (Boolean) -> Unit
    ) {
        userInfo.job = job
        UserRequests.saveUserProfile(userInfo)
            .subscribe({ ok ->
                if (ok) ActionDispatcher.bumpClickCount()
                next(ok)
            }, {
                next(false)
            })
    }
}
