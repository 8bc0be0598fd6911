/*
 * Shows a dialog from a custom layout with two buttons and hands the user's choice to a
 * GenderChangeListener. The voice-authentication button reports and closes the dialog at once. The
 * change-to-male button first opens a second confirmation dialog through GenderChangePrompt. Only
 * a positive answer there calls onChangeToMale and closes the outer dialog.
 */
package app.profile

import android.content.Context
import android.view.View
import app.dialog4.ConfirmDialog
import com.soldavik.android.R

class GenderChangeConfirm(
    val callback: GenderChangeListener
) {
    /**
     * Used as a function: invoking it with a continuation shows the confirmation dialog, and the
     * continuation later receives true or false from the button that was tapped.
     */
    private class GenderChangePrompt(
        private val context: Context
    ) : (((Boolean) -> Unit) -> Unit) {
        
        override fun invoke(confirm: (Boolean) -> Unit) {
            showConfirmDialog(confirm)
        }
        
        private fun showConfirmDialog(confirm: (Boolean) -> Unit) {
            // The meaning of the second argument depends on ConfirmDialog.Builder.
            val builder = ConfirmDialog.Builder(context, 2)
            builder.setMessageRes(R.string.lago_im_change_male_confirm)
            // Each button closes only this inner dialog before reporting, so the outer dialog
            // stays up until the caller acts on the answer.
            builder.setNegativeButtonRes(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                confirm(false)
            }
            builder.setPositiveButtonRes(R.string.confirm) { dialog, _ ->
                dialog.dismiss()
                confirm(true)
            }
            builder.create().show()
        }
    }

    fun show(context: Context) {
        val prompt = GenderChangePrompt(context)
        val builder = ConfirmDialog.Builder(context)
        builder.setCustomLayout(R.layout.lago_dialog_gender_change)
        builder.setTitleRes(R.string.lago_im_gender_confirm)
        builder.setMessageRes(R.string.lago_im_voice_verification_fail)
        
        val dialog = builder.create()
        
        // The lookups use the dialog after create(); if either lookup returns null, the ?. calls
        // below leave that button without a listener.
        val buttonMale = dialog.findViewById<View>(R.id.button_change_male)
        val buttonVoiceAuth = dialog.findViewById<View>(R.id.button_voice_authentication)
        
        buttonMale?.setOnClickListener {
            // A false answer does nothing, so cancelling leaves the outer dialog open and the user
            // can choose again.
            prompt { confirmed ->
                if (confirmed) {
                    callback.onChangeToMale()
                    dialog.dismiss()
                }
            }
        }
        
        buttonVoiceAuth?.setOnClickListener {
            callback.onVoiceAuthentication()
            dialog.dismiss()
        }
        
        // Touching outside the dialog does not close it, so it closes only through one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
