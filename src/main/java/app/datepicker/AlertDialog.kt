package app.datepicker

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.dialog4.ConfirmDialog

/**
 * Add a cancel button
 * @param listener Click listener
 * @return [AlertDialog.Builder]
 */
fun AlertDialog.Builder.addCancelButton(listener: DialogInterface.OnClickListener): AlertDialog.Builder {
    // Uses the shared cancel label so all dialogs read the same.
    return setNegativeButton(R.string.button_text_cancel, listener)
}

/**
 * Add a confirm button
 * @param listener Click listener
 * @return [AlertDialog.Builder]
 */
fun AlertDialog.Builder.addConfirmButton(listener: DialogInterface.OnClickListener): AlertDialog.Builder {
    // Uses the shared confirm label so all dialogs read the same.
    return setPositiveButton(R.string.button_text_confirm, listener)
}

/**
 * Add a cancel button
 * @param listener Click listener
 * @return [ConfirmDialog.Builder]
 */
fun ConfirmDialog.Builder.addCancelButton(listener: DialogInterface.OnClickListener): ConfirmDialog.Builder {
    // Same cancel label as the AlertDialog variant, through this builder's resource-id setter.
    return setNegativeButtonRes(R.string.button_text_cancel, listener)
}

/**
 * Add a confirm button
 * @param listener Click listener
 * @return [ConfirmDialog.Builder]
 */
fun ConfirmDialog.Builder.addConfirmButton(listener: DialogInterface.OnClickListener): ConfirmDialog.Builder {
    // Same confirm label as the AlertDialog variant, through this builder's resource-id setter.
    return setPositiveButtonRes(R.string.button_text_confirm, listener)
}
