/*
 * Callback pair that receives the outcome of a confirmation dialog.
 */
package app.call

interface ConfirmListener {

    fun onConfirm()

    fun onCancel()
}
