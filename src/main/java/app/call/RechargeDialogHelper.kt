package app.call

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import app.dialog4.ConfirmDialog
import app.time.getTextWithImages
import com.soldavik.android.R

/**
 * Asks the user to confirm a charged call before it goes ahead. A positive cost shows a
 * custom-layout dialog whose buttons forward to a ConfirmListener; a zero or negative cost
 * confirms at once with no dialog.
 */
object RechargeDialogHelper {

    fun showRechargeReminder(context: Context, cost: Int, listener: ConfirmListener, from: String = "other") {
        // Free calls skip the dialog, and onConfirm runs synchronously before the method returns.
        if (cost <= 0) {
            listener.onConfirm()
            return
        }
        val builder = ConfirmDialog.Builder(context)
        builder.setCustomLayout(R.layout.lago_layout_im_phone_recharge_remider)
        builder.setTitleRes(R.string.tips)

        // The cost is inserted as text into the template, and getTextWithImages then adds the coin
        // drawable.
        var message = context.getString(R.string.lago_im_phone_charge_remider_message, cost.toString())
        builder.setMessage(
            context.getTextWithImages(
                message,
                R.drawable.lago_asset_ic_heart_coin_16dp
            )
        )

        builder.setNegativeButtonRes(R.string.dialog_button_text_cancel) { dialog, which ->
            listener.onCancel()
            // Each button notifies the listener first and closes the dialog after.
            dialog.dismiss()
        }
        builder.setPositiveButtonRes(R.string.button_ok) { dialog, which ->
            listener.onConfirm()
            dialog.dismiss()
        }
        val confirmDialog = builder.create()
        // tv_cost is looked up only after create(), since the custom layout's views exist from
        // then on. The safe call leaves the text unset if the view is not found.
        val tvCost = confirmDialog.findViewById<TextView>(R.id.tv_cost)
        message = context.getString(R.string.lago_im_chat_voice_call_tips_right, cost.toString())
        tvCost?.text = message
        // Outside touches do not close the dialog, so the two buttons are the intended way to
        // answer.
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.show()
    }
}
