/*
 * Checks and requests the microphone permission and, when it is refused, shows one of two confirm
 * dialogs. requestPermissionObservable asks PermissionRequester for every entry in PERMISSIONS; a
 * grant emits true, while a refusal reads the rationale flag, may open a rationale dialog or a
 * dialog that leads to the app's settings screen, and emits false. requestPermission subscribes to
 * that chain with the rationale off and hands the result to an optional callback.
 * hasRecordPermission only checks and never asks. The only shared state is the constant
 * PERMISSIONS array.
 */
package app.audio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.common.AppUtil
import app.dialog4.ConfirmDialog
import app.permission.PermissionRequester
import app.rx.observeOnMain
import com.soldavik.android.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

object RecordHelper {
    const val TAG = "RecordHelper"

    @JvmField
    val PERMISSIONS = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )

    @SuppressLint("CheckResult")
    fun requestPermission(
        activity: FragmentActivity,
        grantedListener: ((Boolean) -> Unit)? = null
    ) {
        // With showRationale false, a refusal where the rationale should be shown opens no dialog,
        // and a refusal where it should not opens the settings dialog.
        requestPermissionObservable(activity, showRationale = false).subscribe({ result ->
            onPermissionResult(grantedListener, result)
        }, { err ->
            onRequestError(grantedListener, err)
        })
    }

    private fun onPermissionResult(granted: ((Boolean) -> Unit)?, result: Boolean) {
        Logger.log(
            TAG,
            "request Record Permission: granted=$result"
        )
        // With no listener the result is only logged.
        granted?.invoke(result)
    }

    private fun onRequestError(granted: ((Boolean) -> Unit)?, err: Throwable) {
        // An error reaches the caller as a plain refusal and is not logged.
        granted?.invoke(false)
    }

    fun hasRecordPermission(activity: FragmentActivity): Boolean {
        // A finishing activity reports false without querying the permission state.
        if (activity.isFinishing) return false
        val request = PermissionRequester(activity)
        // Every listed permission must be granted for true.
        return PERMISSIONS.all {
            request.isGranted(it)
        } && PERMISSIONS.isNotEmpty()
    }

    fun requestPermissionObservable(
        activity: FragmentActivity,
        showRationale: Boolean = true,
        rationaleText: String? = null
    ): Observable<Boolean> {
        val request = PermissionRequester(activity)
        // The permission result is swapped for a follow-up observable, so a refusal can run the
        // rationale check before anything is emitted.
        return request.request(*PERMISSIONS).flatMap { granted ->
            onPermissionsChecked(request, activity, showRationale, rationaleText, granted)
        }.observeOnMain()
    }

    private fun onPermissionsChecked(
        request: PermissionRequester,
        activity: FragmentActivity,
        showRationale: Boolean,
        rationaleText: String?,
        granted: Boolean
    ): Observable<Boolean> {
        if (granted) {
            // A grant emits true at once, with no rationale query and no dialog.
            return Observable.just(true).observeOnMain()
        } else {
            // The rationale query must be read on the main thread, since the dialogs it leads to
            // are built from the activity.
            // The check answers a plain Boolean; it is wrapped so the chain below can run on it.
            return io.reactivex.Observable.just(request.shouldShowRequestPermissionRationale(activity, *PERMISSIONS))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map { shouldPrompt ->
                    handleShowRationale(
                        showRationale,
                        activity,
                        rationaleText,
                        shouldPrompt
                    )
                }
                .observeOnMain()
        }
    }

    // Always reports "not granted"; only decides which dialog to show.
    private fun handleShowRationale(
        showRationale: Boolean,
        activity: FragmentActivity,
        rationaleText: String?,
        shouldPrompt: Boolean
    ): Boolean {
        // The cases trace as follows: showRationale true with shouldPrompt true opens the
        // rationale dialog; shouldPrompt false opens the settings dialog whatever showRationale
        // is; showRationale false with shouldPrompt true opens nothing.
        if (showRationale && shouldPrompt) {
            showRationaleDialog(
                activity, rationaleText
            )
        } else if (!shouldPrompt) {
            showSettingsDialog(activity)
        }
        return false
    }

    fun showRationaleDialog(
        context: Context,
        rationaleText: String? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        val builder = ConfirmDialog.Builder(context).setCancelable(true)
            .setMessageRes(R.string.lago_record_why_needs)
            .setTitleRes(R.string.lago_record_permission_request)
            .setOnDismissListener(onDismissListener)
            .setPositiveButtonRes(R.string.dialog_button_text_sure, ::onRationaleOk)
        // A null or empty rationaleText keeps the resource message set on the builder above.
        if (!rationaleText.isNullOrEmpty()) {
            builder.setMessage(rationaleText)
        }
        builder.show()
    }

    /**
     * The OK button only closes the dialog and does not ask for the permission again.
     */
    private fun onRationaleOk(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    fun showSettingsDialog(
        context: Context,
        rationaleText: String? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Same title, message handling and dismiss listener as the rationale dialog, but its
        // positive button leads to the app's settings.
        val builder = ConfirmDialog.Builder(context).setCancelable(true)
            .setMessageRes(R.string.lago_record_why_needs)
            .setTitleRes(R.string.lago_record_permission_request)
            .setOnDismissListener(onDismissListener)
            .setPositiveButtonRes(R.string.ludo_game_network_dialog_settings) { di, which ->
                onSettingsClick(context, di, which)
            }
        if (!rationaleText.isNullOrEmpty()) {
            builder.setMessage(rationaleText)
        }
        builder.show()
    }

    private fun onSettingsClick(context: Context, di: DialogInterface, which: Int) {
        // The dialog is dismissed before the settings screen is opened.
        di.dismiss()
        AppUtil.openAppDetails(context)
    }
}
