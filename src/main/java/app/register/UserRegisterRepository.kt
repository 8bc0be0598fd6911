/*
 * Gathers the network and local steps of the registration profile flow: submitting profile fields,
 * picking and uploading an avatar, loading example photos, and reading or writing register flags.
 * Account state comes from accountManager, chosen once at init, and settingsStore is read through
 * it on every access. Most calls wrap an RxJava source, apply the scheduler helpers, and either
 * return it or subscribe here. Failures are mostly turned into toasts or a false or empty result
 * rather than errors. Example photos are cached in mPhotoExample after the first fetch whose first
 * list is not empty.
 */
package app.register

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import account.LoginManagerBase
import account.UserApi
import account.UserInfo
import account.ProfileUpdate
import app.core.AppResources
import app.core.GameCore
import app.datepicker.DialogHelper
import app.hub.ImageCropOption
import app.hub.AlbumPicker
import app.imageupload.AvatarUploader
import app.login.BaseAuthController
import app.permission.PermissionRequester
import app.rx.applyIoScheduler
import app.rx.applySchedulers
import app.rx.subscribeIoIgnoringErrors
import app.rx.takeUntilActivityStop
import com.soldavik.android.network.exception.ClientNetworkError
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logger
import org.json.JSONObject
import ui.toast.ToastUtil

object UserRegisterRepository {
    const val LOG_TAG = "LoginRegister"

    /**
     * Set in init to the config from GameCore when that is non-null, otherwise to
     * LoginManagerBase.getInstance().
     */
    var accountManager: LoginManagerBase

    /**
     * Cache for getPhotoExamples. It stays null until a fetch returns a non-empty first list and
     * is not cleared anywhere in this object.
     */
    @JvmField
    var mPhotoExample: Pair<List<String>, List<String>>? = null

    /**
     * Looked up on each access, so it follows whatever auth controller accountManager returns at
     * that moment.
     */
    val settingsStore: BaseAuthController
        get() = accountManager.getAuthController()

    /**
     * Failure path of uploadAvatar: it closes the loading dialog and shows a generic failure
     * toast.
     */
    private fun showUploadError(context: FragmentActivity, throwable: Throwable) {
        DialogHelper.dismiss(context)
        ToastUtil.showToastResource(context, AppResources.string.request_failed)
    }

    /**
     * Always completes the Single with b, so submitRegisterInfo callers get false as a value, not
     * as an error. Only a true result is logged along with the submitted data.
     */
    private fun onRegisterResult(
        context: Context,
        info: ProfileUpdate,
        emitter: SingleEmitter<Boolean>,
        b: Boolean
    ) {
        if (!b) {
            ToastUtil.showToastResource(context, AppResources.string.request_failed)
        } else {
            Logger.log(LOG_TAG, "doSubmitUserRegisterInfo: ${info.data}")
        }
        emitter.onSuccess(b)
    }

    /**
     * Completes with the first item of the stage pair. Any failure becomes false, so this path
     * never signals an error.
     */
    private fun loadUserInfoToEmitter(emitter: SingleEmitter<Boolean?>) {
        settingsStore.getNeedsRegisterValuesStage(false)
            .applySchedulers()
            .subscribe(
                { pair ->
                    emitter.onSuccess(pair.first)
                },
                { error ->
                    emitter.onSuccess(false)
                }
            )
    }

    /**
     * Network errors go to onRegisterError, which also completes with false, so this Single only
     * ends in success.
     */
    private fun registerUserInfo(
        info: ProfileUpdate,
        context: Context,
        emitter: SingleEmitter<Boolean>
    ) {
        UserApi.updateUserInfo(info.data)
            .applyIoScheduler()
            .subscribe(
                { b -> onRegisterResult(context, info, emitter, b) },
                { error -> onRegisterError(context, emitter, error) }
            )
    }

    /**
     * Only a non-empty first list is cached, so an empty answer is fetched again next time. The
     * pair is passed through unchanged either way.
     */
    private fun cacheExamplePhotos(pair: Pair<List<String>, List<String>>): Pair<List<String>, List<String>> {
        val listA = pair.first
        if (listA.isNotEmpty()) {
            mPhotoExample = pair
        }
        return pair
    }

    /**
     * The dialog is dismissed first, whatever the result. Success needs both code 0 and a
     * non-empty data.avatar; for example, code 0 with an empty avatar still takes the error
     * branch. In that branch a server message from ClientNetworkError wins, then code 11001104
     * gets its own resource, and anything else gets the generic failure toast.
     */
    private fun onAvatarUploaded(
        context: FragmentActivity,
        onAvatarUploadSuccess: (Uri) -> Unit,
        jsonObject: JSONObject
    ) {
        DialogHelper.dismiss(context)
        val data = jsonObject.optJSONObject("data")
        val avatar: String? = data?.optString("avatar")
        val code: Int = jsonObject.optInt("code", -1)
        if (code != 0 || avatar.isNullOrEmpty()) {
            val error: ClientNetworkError = ClientNetworkError.factory.fromJson(jsonObject)
            val msg: String? = error.messageIn()
            if (!msg.isNullOrEmpty()) {
                ToastUtil.showToast(context, msg)
            } else if (code == 11001104) {
                ToastUtil.showToastResource(context, AppResources.string.avatar_upload_rejected)
            } else {
                ToastUtil.showToastResource(context, AppResources.string.request_failed)
            }
        } else {
            Logger.log(LOG_TAG, "doSubmitUserRegisterInfo: avatar = $avatar")
            val uri = Uri.parse(avatar)
            onAvatarUploadSuccess(uri)
        }
    }

    /**
     * granted is the combined result of the three-permission request. When it is false, holding
     * write storage alone still opens the Matisse picker, with false as its second argument;
     * otherwise the system cropper is used.
     */
    private fun checkPermissionThenPick(
        context: FragmentActivity,
        option: ImageCropOption,
        request: PermissionRequester,
        granted: Boolean
    ): ObservableSource<Uri> {
        return if (granted) {
            AlbumPicker.chooseMatisseCropped(context, true, option)
        } else {
            if (request.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlbumPicker.chooseMatisseCropped(context, false, option)
            } else {
                AlbumPicker.chooseSystemCropped(context, false, option)
            }
        }
    }

    private fun emitMapResult(action: (Map<String, Boolean>) -> Unit, map: Map<String, Boolean>) {
        action(map)
    }

    /**
     * Error path of fetchSettings: the action receives an empty map instead of an error.
     */
    private fun emitEmptyMapOnError(action: (Map<String, Boolean>) -> Unit, e: Throwable) {
        action(emptyMap())
    }

    fun setOptionalFlag(flag: Boolean) {
        settingsStore.setRegisterValuesFlag(flag)
    }

    @SuppressLint("CheckResult")
    fun fetchSettings(action: (Map<String, Boolean>) -> Unit) {
        settingsStore.getRegisterInfoStage(false)
            .applySchedulers()
            .subscribe(
                { map -> emitMapResult(action, map) },
                { e -> emitEmptyMapOnError(action, e) }
            )
    }

    fun setEnabledFlag(flag: Boolean) {
        settingsStore.setGuestFlag(flag)
    }

    /**
     * Rejects null and blank input, and any name that, after trimming, is a capital G followed
     * only by digits. For example, "G" and "G42" fail, while "g42", "Gary" and " Ann " pass.
     */
    fun isValidUsername(userName: String?): Boolean {
        val trimmed = userName?.trim()
        if (trimmed.isNullOrEmpty()) {
            return false
        }
        val regex = Regex("G\\d*")
        return !regex.matches(trimmed)
    }

    private fun onRegisterError(context: Context, emitter: SingleEmitter<Boolean>, throwable: Throwable?) {
        ToastUtil.showToastResource(context, AppResources.string.request_failed)
        emitter.onSuccess(false)
    }

    @SuppressLint("CheckResult")
    fun submitRegisterInfo(
        context: Context,
        info: ProfileUpdate
    ): Single<Boolean> {
        // Nothing is sent until subscription, and each subscription sends the update again.
        return Single.create<Boolean> { emitter ->
            registerUserInfo(info, context, emitter)
        }.applySchedulers()
    }

    /**
     * showLoading opens the dialog that onAvatarUploaded or showUploadError closes; both paths
     * dismiss it even when it was never shown. On success the parsed avatar Uri is handed to
     * onAvatarUploadSuccess.
     */
    @SuppressLint("CheckResult", "AutoDispose")
    fun uploadAvatar(
        context: FragmentActivity,
        uri: Uri,
        showLoading: Boolean = false,
        onAvatarUploadSuccess: (Uri) -> Unit
    ) {
        if (showLoading) {
            DialogHelper.showMessage(context)
        }
        AvatarUploader().uploadAvatar(uri)
            .takeUntilActivityStop(context)
            .applySchedulers()
            .subscribe(
                { obj -> onAvatarUploaded(context, onAvatarUploadSuccess, obj) },
                { e -> showUploadError(context, e) }
            )
    }

    @SuppressLint("CheckResult")
    fun requestAvatarImage(
        context: FragmentActivity
    ): Observable<Uri> {
        val option = ImageCropOption(720, 720, true)
        val request = PermissionRequester(context)
        // The picker opens only after the permission result arrives; flatMap switches to the
        // picker stream chosen from that result.
        val result = request.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).flatMap { b -> checkPermissionThenPick(context, option, request, b) }
        return result
    }

    /**
     * Once a cached pair exists, it is returned at once with no network call.
     */
    fun getPhotoExamples(): Observable<Pair<List<String>, List<String>>> {
        val cached = mPhotoExample
        if (cached != null) {
            return Observable.just(cached)
        }
        return UserApi.fetchAvatarExamples()
            .map { pair -> cacheExamplePhotos(pair) }
    }

    fun refreshCache() {
        // Asks for the register stage with true rather than the false used by fetchSettings, and
        // subscribes only for the side effects.
        settingsStore.getRegisterInfoStage(true).subscribeIoIgnoringErrors()
    }

    /**
     * The action edits the session user object in place, and that same object is then saved, so
     * its changes are persisted.
     */
    fun updateCurrentUser(action: (UserInfo) -> Unit) {
        val user = accountManager.getSessionInfo()
        action(user)
        accountManager.saveCurrentUserInfo(user)
    }

    @SuppressLint("CheckResult")
    fun loadUserInfoAsync(): Single<Boolean?> {
        return Single.create<Boolean?> { emitter ->
            loadUserInfoToEmitter(emitter)
        }
            .applySchedulers()
    }

    /**
     * Runs when the object is first used, so accountManager is set before settingsStore is read.
     */
    init {
        val config: GameCore = GameCore.getInstance()
        val config2 = config.getConfig()
        accountManager = config2 ?: LoginManagerBase.getInstance()
    }

    fun setSyncEnabled(flag: Boolean) {
        settingsStore.setRegisterInfoFlag(flag)
    }
}
