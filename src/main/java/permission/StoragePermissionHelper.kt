/*
 * Requests the two external-storage permissions as an RxJava stream and, on refusal, may open a
 * dialog. requestPermissionObservable sends PERMISSIONS to a PermissionRequester and passes each
 * Boolean result through requestWithRationale. A grant becomes true. A denial reads the
 * requester's rationale flag, and handleRequestResult uses it to choose between a rationale dialog
 * and a settings dialog before emitting false. requestPermission wraps this in a callback with
 * rationale dialogs disabled, and hasPermissions checks both permissions without prompting.
 */
package permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.common.AppUtil
import app.datepicker.LoadingDialog
import com.soldavik.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import logging.Logger
import app.permission.PermissionRequester as PermissionRequest
import app.rx.observeFlowableOnMain

/**
 * 存储权限请求辅助类
 */
object StoragePermissionHelper {

    const val TAG = "StoragePermissionHelper"

    /**
     * Both entries are requested, queried for rationale and checked together; hasPermissions fails
     * if either one is not granted.
     */
    @JvmField
    val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * 请求存储权限
     *
     * @param activity 权限请求主体
     * @param showRationale 是否在被拒绝时显示理由
     * @param rationaleText 拒绝授权时弹出窗口显示的消息
     * @return 是否同意授权的事件流
     */
    fun requestPermissionObservable(
        activity: FragmentActivity,
        showRationale: Boolean = true,
        rationaleText: String? = null
    ): Observable<Boolean> {
        // A new requester is built for each call and reused for the rationale query when the
        // request is denied.
        val request = PermissionRequest(activity)
        return request.request(*PERMISSIONS)
            .flatMap { granted ->
                requestWithRationale(request, activity, showRationale, rationaleText, granted)
            }
            .observeFlowableOnMain()
    }

    /**
     * 请求权限并处理结果
     */
    private fun requestWithRationale(
        request: PermissionRequest,
        activity: FragmentActivity,
        showRationale: Boolean,
        rationaleText: String?,
        granted: Boolean
    ): ObservableSource<Boolean> {
        return if (granted) {
            // Granted: the stream emits true and no dialog opens.
            Observable.just(true)
        } else {
            // This point is reached only after a denial. The rationale query is handed to AndroidSchedulers.mainThread()
            // before its result is mapped, because the mapping opens dialogs.
            Observable.just(request.shouldShowRequestPermissionRationale(activity, *PERMISSIONS)) // the requester answers a Boolean: wrapped to go on as a stream
                .subscribeOn(AndroidSchedulers.mainThread())
                .map { aBoolean ->
                    handleRequestResult(showRationale, activity, rationaleText, aBoolean)
                }
        }.observeFlowableOnMain()
    }

    /**
     * 处理权限请求结果
     */
    private fun handleRequestResult(
        showRationale: Boolean,
        activity: FragmentActivity,
        rationaleText: String?,
        aBoolean: Boolean
    ): Boolean {
        // Example: showRationale=true with flag=true opens the rationale dialog. flag=false opens
        // the settings dialog regardless of showRationale. showRationale=false with flag=true
        // opens nothing.
        if (showRationale && aBoolean) {
            // 直至不再弹出，或者同意授权
            showRationaleDialog(activity, rationaleText)
        } else if (!aBoolean) {
            showSettingsDialog(activity)
        }
        // Every denial emits false, and the dialog's outcome does not feed back into the stream.
        return false
    }

    /**
     * 检查是否有权限
     */
    fun hasPermissions(activity: FragmentActivity): Boolean {
        val request = PermissionRequest(activity)
        for (s in PERMISSIONS) {
            // Returns at the first permission that is not granted, so both must be held.
            if (!request.isGranted(s)) {
                return false
            }
        }
        // Only reached when every entry passed; with no entries the answer would be false.
        return PERMISSIONS.isNotEmpty()
    }

    /**
     * 请求权限并通知结果
     *
     * @param activity 权限请求主体
     * @param grantedListener 权限是否授予成功
     */
    @SuppressLint("CheckResult")
    fun requestPermission(
        activity: FragmentActivity,
        grantedListener: ((Boolean) -> Unit)? = null
    ) {
        // Passes showRationale=false, so after a denial only a false rationale flag leads to a
        // dialog (the settings one). The Disposable is discarded, hence the CheckResult
        // suppression.
        requestPermissionObservable(activity, false)
            .subscribe(
                { granted ->
                    notifyGranted(grantedListener, granted)
                },
                { throwable ->
                    ignoreError(throwable)
                }
            )
    }

    /**
     * Errors terminate the stream silently; the listener is not invoked for them.
     */
    private fun ignoreError(throwable: Throwable?) {
        // ignore
    }

    private fun notifyGranted(grantedListener: ((Boolean) -> Unit)?, granted: Boolean) {
        // The result is logged before the optional listener is called, even when the listener is
        // null.
        Logger.info("CameraPermissionHelper", "request Camera Permission: granted=$granted")
        grantedListener?.invoke(granted)
    }

    /**
     * 展示存储权限为何被拒弹窗
     */
    private fun showRationaleDialog(
        context: Context,
        rationaleText: String? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        LoadingDialog(context)
            .setCancelable(true)
            .setTitleRes(R.string.lago_im_permission_storage)
            .setMessageRes(R.string.lago_im_permission_storage_resaon)
            .setOnDismissListener(onDismissListener)
            .setPositiveButtonRes(R.string.dialog_button_text_sure) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .apply {
                // Only non-empty rationaleText overrides the storage message from resources.
                if (!rationaleText.isNullOrEmpty()) {
                    setMessage(rationaleText)
                }
            }
            .show()
    }

    /**
     * 显示跳转到系统设置打开存储权限的弹窗
     */
    private fun showSettingsDialog(
        context: Context,
        rationaleText: String? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Invoked from handleRequestResult with no rationaleText, so the storage resource message
        // is shown unchanged there.
        LoadingDialog(context)
            .setCancelable(true)
            .setTitleRes(R.string.lago_im_permission_storage)
            .setMessageRes(R.string.lago_im_permission_storage_resaon)
            .setOnDismissListener(onDismissListener)
            .setPositiveButtonRes(R.string.ludo_game_network_dialog_settings) { dialog: DialogInterface, _: Int ->
                onSettingsClick(context, dialog)
            }
            .apply {
                if (!rationaleText.isNullOrEmpty()) {
                    setMessage(rationaleText)
                }
            }
            .show()
    }

    private fun onSettingsClick(context: Context, dialog: DialogInterface) {
        // The dialog is dismissed before AppUtil opens the app's details screen.
        dialog.dismiss()
        AppUtil.openAppDetails(context)
    }
}
