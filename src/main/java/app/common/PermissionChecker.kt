/*
 * Maps short permission names to Android permission lists and either checks them or requests them
 * through PermissionRequester, returning an Observable delivered through
 * RxExtensions.observeFlowableOnMain. The notification name never reaches the requester and is
 * answered from PermissionHelper.areNotificationsEnabled instead. After a denial, the rationale
 * check decides whether to show a dialog that sends the user to app details or notification
 * settings. The stream emits false in both cases. Unknown names throw IllegalArgumentException in
 * both public methods.
 */
package app.common

import android.Manifest
import app.datepicker.LoadingDialog
import app.rx.RxExtensions
import com.soldavik.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.permission.PermissionRequester

/**
 * 权限检查器 - 统一权限检查入口
 *
 * 使用约定：
 * 1. isPermissionGranted(activity, permissionName) 仅检查是否已有权限，不弹窗不申请
 * 2. requestPermission(activity, permissionName, reason) 请求权限；
 *    若被拒绝且不再显示申请理由，会弹窗告知用户并引导去设置
 * 3. reason 参数作为弹窗内容告知用户，弹窗标题使用通用提示文案
 *
 * @see app.common.PermissionHelper 底层权限工具类
 */
object PermissionChecker {

    // 支持的权限名称常量
    const val externalStorage = "external_storage"
    const val recordAudio = "record_audio"
    const val camera = "camera"
    const val location = "location"
    const val notification = "notification"

    /** 权限名称 -> 权限列表（notification 特殊，走系统通知权限）*/
    private val permissionsByKey = HashMap<String, List<String>>().apply {
        // External storage maps to both the write and the read permission, so it counts as granted
        // only when both are.
        put(
            externalStorage,
            ArrayList<String>().apply {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        )
        put(
            recordAudio,
            ArrayList<String>().apply { add(Manifest.permission.RECORD_AUDIO) }
        )
        put(
            camera,
            ArrayList<String>().apply { add(Manifest.permission.CAMERA) }
        )
        put(
            location,
            ArrayList<String>().apply { add(Manifest.permission.ACCESS_COARSE_LOCATION) }
        )
        put(
            notification,
            ArrayList<String>().apply { add("system_notification") }
        )
    }

    /** 各权限的 tips 文本资源ID，拒绝后弹窗提示用 */
    private val tipResIds = HashMap<String, Int>().apply {
        // Every name uses the same title. The !! in showPermissionDeniedDialog relies on each name
        // that reaches it having an entry here.
        put(externalStorage, R.string.tips)
        put(recordAudio, R.string.tips)
        put(camera, R.string.tips)
        put(location, R.string.tips)
        put(notification, R.string.tips)
    }

    /**
     * 仅检查指定权限是否已授予（不弹窗，不申请）
     *
     * @param activity FragmentActivity 上下文
     * @param permissionName 权限名称，例如 PermissionChecker.externalStorage
     * @return true 表示已授予
     */
    fun isPermissionGranted(activity: androidx.fragment.app.FragmentActivity, permissionName: String): Boolean {
        // Notification permission is never requested at runtime. Both public methods return here
        // before the map lookup, so the "system_notification" entry never reaches
        // PermissionRequester.
        if (notification == permissionName) {
            return PermissionHelper.areNotificationsEnabled()
        }

        val permissions = permissionsByKey[permissionName]
        // Any name not in permissionsByKey, including one in a different letter case, throws
        // instead of returning false.
        if (permissions.isNullOrEmpty()) {
            throw IllegalArgumentException("unknown permission name:" + permissionName)
        }
        val request = PermissionRequester(activity)
        // The loop stops at the first missing permission; for example, storage with write granted
        // but read denied returns false.
        for (p in permissions) {
            if (!request.isGranted(p)) return false
        }
        // This is always true here, because the list was checked to be non-empty above.
        return permissions.isNotEmpty()
    }

    /**
     * 请求指定权限。若被拒绝且不再显示申请理由，弹窗告知用户并引导去设置。
     *
     * @param activity FragmentActivity 上下文
     * @param permissionName 权限名称，例如 PermissionChecker.externalStorage
     * @param reason 权限申请的理由，用于拒绝权限时告知用户
     * @return 是否已授权（true=已允许, false=被拒绝）
     */
    fun requestPermission(activity: androidx.fragment.app.FragmentActivity, permissionName: String, reason: String? = ""): Observable<Boolean> {
        if (notification == permissionName) {
            // Notifications get no runtime request. If they are off, the settings dialog is shown
            // at once and the observable emits only the current state.
            val granted = isPermissionGranted(activity, permissionName)
            if (!granted) {
                showPermissionDeniedDialog(activity, permissionName, reason)
            }
            return Observable.just(granted)
        }

        val permissions = permissionsByKey[permissionName]
        if (permissions.isNullOrEmpty()) {
            throw IllegalArgumentException("unknown permission name:" + permissionName)
        }

        val request = PermissionRequester(activity)
        // The spread passes every listed permission in one request, and the flatMap runs once for
        // each Boolean the requester emits.
        val obs = request.request(*permissions.toTypedArray())
            .flatMap { granted ->
                onRequestResult(request, activity, permissions, permissionName, reason, granted)
            }
        return RxExtensions.observeFlowableOnMain(obs)
    }

    private fun onRequestResult(
        request: PermissionRequester,
        activity: androidx.fragment.app.FragmentActivity,
        permissions: List<String>,
        permissionName: String,
        reason: String?,
        granted: Boolean,
    ): ObservableSource<Boolean> {
        if (granted) {
            return RxExtensions.observeFlowableOnMain(Observable.just(true))
        }
        return RxExtensions.observeFlowableOnMain(
            Observable.just(request.shouldShowRequestPermissionRationale(activity, *permissions.toTypedArray())) // the requester answers a Boolean: wrapped to go on as a stream
                .subscribeOn(AndroidSchedulers.mainThread())
                .map { shouldShow ->
                    handleRationaleResult(activity, permissionName, reason, shouldShow)
                }
        )
    }

    /**
     * 处理 shouldShowRationale 结果：不再显示理由时弹窗告知用户
     *
     * @param activity FragmentActivity 上下文
     * @param permissionName 权限名称
     * @param reason 权限申请理由
     * @param shouldShow 是否应该显示理由
     * @return false 用户拒绝后继续被阻断
     */
    private fun handleRationaleResult(
        activity: androidx.fragment.app.FragmentActivity,
        permissionName: String,
        reason: String?,
        shouldShow: Boolean
    ): Boolean {
        // When a rationale is still allowed, the user can be asked again later, so no dialog is
        // shown. When it is not allowed, as after a "don't ask again" denial, the user is pointed
        // to settings.
        if (!shouldShow) {
            showPermissionDeniedDialog(activity, permissionName, reason)
        }
        return false
    }

    /**
     * 显示权限被拒绝的弹窗，引导用户去设置
     *
     * @param activity FragmentActivity 上下文
     * @param permissionName 权限名称
     * @param reason 权限申请的理由
     */
    private fun showPermissionDeniedDialog(activity: androidx.fragment.app.FragmentActivity, permissionName: String, reason: String? = "") {
        LoadingDialog(activity)
            .setCancelable(true)
            .setMessage(reason)
            .setTitleRes(tipResIds[permissionName]!!)
            .setPositiveButtonRes(R.string.ludo_game_network_dialog_settings) { di: android.content.DialogInterface, which: Int ->
                di.dismiss()
                // Notification denials open the system notification settings, while every runtime
                // permission opens the app details page.
                if (notification == permissionName) {
                    PermissionHelper.openNotificationSettings(activity)
                } else {
                    AppUtil.openAppDetails(activity)
                }
            }
            .show()
    }
}
