/*
 * Exposes native account, image, permission, reporting and launch-link features to web page
 * JavaScript through methods marked @JavascriptInterface and @Keep. Each of those methods wraps
 * its work in postToHost from BridgeBase. Results go back through the JsCallback, either through
 * JsApiResponses, through sendJsonResult, or as hand-built JSON passed to complete. Permission,
 * picking, cropping, upload and login work is asynchronous, and the handler is completed from
 * inside the subscribe callbacks. Most methods depend on the inherited activity being present, and
 * several use activity!! or cast it to FragmentActivity.
 */
package com.soldavik.android.core.jsapi

import android.Manifest
import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import account.AccountFacade
import account.UserInfo
import com.soldavik.android.main.settings.userinfo.GameUserInfoSheet
import gameroom.GameRoomLauncher
import app.hub.ImageCropOption
import app.hub.AlbumPicker
import app.install.InstallDataManager
import app.json2.appendValues
import bridge.JsCallback
import app.json2.putAll
import app.jsapi.JsApiResponses
import app.language.LanguageUtils
import app.gameentry.LocalRecordStore
import logging.Logger
import app.bridge.LoginInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.permission.PermissionRequester
import app.friend.ShareManager
import app.report3.StartupReporter
import app.report.StatReporter
import app.imageupload.ImageItem
import app.imageupload.ImageCenterUploader
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import java.io.File

/**
 * 以 [CLIENT_NAME] 命名的 JS 接口（账号、图片选择、权限、埋点等）。
 */
class JsApiLudoClient(
    jsb: JsBridge,
) : BridgeBase(jsb) {

    /**
     * Holds the bridge name and log tag, plus two helpers that send a bare isSuccess result.
     */
    companion object {
        const val CLIENT_NAME = "ludo.client"

        const val LOG_TAG = "JsApi"

        /**
         * Null-safe: when no handler is given, nothing is sent.
         */
        private fun resolveSuccess(handler: JsCallback<JSONObject>?) {
            handler?.complete(JSONObject().apply { put("isSuccess", true) })
        }

        private fun resolveFailure(callback: JsCallback<JSONObject>?) {
            callback?.complete(JSONObject().apply { put("isSuccess", false) })
        }
    }

    /**
     * Reads picking options from args, asks for the permissions the chosen source needs, and hands
     * off to pickImage only when they are granted.
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    @Keep
    fun chooseImage(args: Any?, handler: JsCallback<JSONObject>) {
        postToHost {
            // Casts args unchecked, so a value that is not a JSONObject throws inside the posted
            // block and the handler is never completed.
            val jsonObject = args as JSONObject
            val isCamera = jsonObject.optBoolean("camera", false)
            val noCrop = jsonObject.optBoolean("noCrop", false)
            // When the page omits the options, the crop box defaults to 720 × 720 and is circular.
            val maxWidth = jsonObject.optInt("maxWidth", 720)
            val maxHeight = jsonObject.optInt("maxHeight", 720)
            val isCircle = jsonObject.optBoolean("isCircle", true)
            val cropOption = ImageCropOption(maxWidth, maxHeight, isCircle)

            // The camera source also needs CAMERA; the album source asks for storage permissions
            // only.
            if (isCamera) {
                PermissionRequester(activity as FragmentActivity).request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
                    .subscribe(
                        { granted ->
                            if (granted) {
                                pickImage(true, cropOption, handler, noCrop)
                            } else {
                                // A denial and a stream error both give the same -1 "NO
                                // Permission" reply.
                                JsApiResponses.sendResponse(handler, -1, "NO Permission")
                            }
                        },
                        {
                            JsApiResponses.sendResponse(handler, -1, "NO Permission")
                        },
                    )
            } else {
                PermissionRequester(activity as FragmentActivity).request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
                    .subscribe(
                        { granted ->
                            if (granted) {
                                pickImage(false, cropOption, handler, noCrop)
                            } else {
                                JsApiResponses.sendResponse(handler, -1, "NO Permission")
                            }
                        },
                        {
                            JsApiResponses.sendResponse(handler, -1, "NO Permission")
                        },
                    )
            }
        }
    }

    /**
     * Forwards the whole event object to StatReporter unchanged, with no reply to JavaScript.
     */
    @JavascriptInterface
    @Keep
    fun jsReportEvent(args: Any?) = postToHost {
        args as JSONObject
        Logger.log(LOG_TAG, "jsReportEvent $args")
        StatReporter.reportJson(args)
    }

    @JavascriptInterface
    @Keep
    fun jsAdjustReportEvent(args: Any?) = postToHost {
        args as JSONObject
        Logger.log(LOG_TAG, "jsAdjustReportEvent $args")
        StartupReporter.reportAdjustEvent(args)
    }

    /**
     * Hands the record object to LocalRecordStore.
     */
    @JavascriptInterface
    @Keep
    fun saveLudoLocalGame(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        args as JSONObject
        LocalRecordStore.handleRecordJson(args)
    }

    @JavascriptInterface
    @Keep
    fun removeLudoLocalGame(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        args as JSONObject
        LocalRecordStore.removeByStoreJson(args)
    }

    @JavascriptInterface
    @Keep
    fun showGuestLimitDialog(args: Any?) = postToHost {
        // 空操作
    }

    /**
     * Builds a UserInfo from the page's fields and shows the user info sheet over the current
     * activity.
     */
    @JavascriptInterface
    @Keep
    fun openUserInfoDialog(args: JSONObject, handler: JsCallback<JSONObject>?) = postToHost {
        // opt getters fill missing fields with their defaults, so an absent user_id becomes 0 and
        // an absent avatar becomes an empty string.
        val userInfo = UserInfo().apply {
            userId = args.optLong("user_id")
            avatar = args.optString("avatar")
            nickname = args.optString("nickname")
            gender = args.optInt("gender")
        }
        val from = args.optString("from", "game_info_popup")
        // Can send a code 0 reply with action "send_gift" each time the sheet invokes it; the
        // explicit Unit makes the lambda a () -> Unit.
        val giftCallback = {
            handler?.let { cb ->
                JsApiResponses.sendResponse(cb, 0, data = JSONObject().apply {
                    put("action", "send_gift")
                })
            }
            Unit
        }
        val giftOptions = GameUserInfoSheet.GiftOptions(
            showSendGiftButton = args.optBoolean("show_gift_btn", false),
            onClickSendGiftListener = giftCallback
        )
        // When the activity is missing or is not a FragmentActivity, no sheet is shown and the
        // handler is not completed.
        if (activity != null && activity is FragmentActivity) {
            GameUserInfoSheet.showSheet(
                activity = activity as FragmentActivity,
                userInfo = userInfo,
                giftOptions = giftOptions,
                from = from
            )
        }
    }

    /**
     * Casts args to JSONObject and passes this instance along so that the helper can reach its
     * activity.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun requestPermission(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        args as JSONObject
        handlePermissionRequest(args, handler, this@JsApiLudoClient)
    }

    @JavascriptInterface
    @Keep
    fun jsGetAccountInfo(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        Logger.log(LOG_TAG, "jsGetAccountInfo $args")
        // Builds a fresh LoginInfo snapshot on each call, so the reply reflects the account state
        // at that moment.
        sendJsonResult(handler, 0, "", LoginInfo.create().getInfo())
    }

    @JavascriptInterface
    @Keep
    fun jsGetInstallParams(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        // Copies the install data map into a new JSONObject before logging and returning it.
        val installData = InstallDataManager.getInstallData()
        val jsonObject = JSONObject()
        jsonObject.putAll(installData)
        Logger.log(LOG_TAG, "jsGetInstallParams $jsonObject")
        sendJsonResult(handler, 0, "", jsonObject)
    }

    @JavascriptInterface
    @Keep
    fun jsGetInstallLaunchData(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        args as JSONObject
        Logger.log(LOG_TAG, "jsGetInstallLaunchData $args")
        JsApiResponses.completeResponse(handler, 0, "", StartupReporter.buildInstallInfo())
    }

    @JavascriptInterface
    @Keep
    fun jsGetRegionInfo(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        val json = LanguageUtils.getLocaleInfo()
        Logger.log(LOG_TAG, "jsGetRegionInfo $json")
        sendJsonResult(handler, 0, "", json)
    }

    @JavascriptInterface
    @Keep
    fun startGameGuideActivity(args: Any?) = postToHost {
        // Throws when no activity is attached.
        GameRoomLauncher.startGuide(activity!!)
    }

    @JavascriptInterface
    @Keep
    fun signOut(args: Any?, handler: JsCallback<JSONObject>?) = postToHost {
        Logger.log(LOG_TAG, "signOut $args")
        // A safe cast: args that are not an object simply give a null from.
        val jsonObject = args as? JSONObject
        val from = jsonObject?.optString("from")
        // Both outcomes of requireLogin map to a bare isSuccess reply, true for the first callback
        // and false for the second.
        AccountFacade.requireLogin(activity!!, from, {
            resolveSuccess(handler)
        }, {
            resolveFailure(handler)
        })
    }

    @JavascriptInterface
    @Keep
    fun signInWith(args: Any?, handler: JsCallback<JSONObject>?) = postToHost {
        // Returns without completing the handler when no activity is attached.
        if (activity == null) {
            return@postToHost
        }

        val jsonObject = args as JSONObject
        Logger.log(LOG_TAG, "signInWith $args")
        // An absent login_type falls back to "facebook".
        val info = jsonObject.optString("login_type", "facebook")

        AccountFacade.loginWithSdk(activity!!, info, {
            handleSignInResult(handler, it)
        })
    }

    @JavascriptInterface
    @Keep
    fun jsGetStartLinkParams(args: JSONObject?, handler: JsCallback<JSONObject>) = postToHost {
        // A null args or a missing flag both mean consume is false.
        val consume = args?.optBoolean("consume", false) ?: false
        val result = JSONObject()
        val shareArray = JSONArray()
        // Pending share URLs become the "share_private_room" array, while the launch intent's data
        // URI, if any, becomes "intent_uri".
        shareArray.appendValues(ShareManager.getPendingShareUrls())
        result.put("share_private_room", shareArray)
        activity?.intent?.let { intent ->
            intent.data?.let {
                result.put("intent_uri", it.toString())
            }
        }
        Logger.log(LOG_TAG, "jsGetStartLinkParams $args $result")
        // Clearing happens after result has been filled, so the consuming call still returns the
        // links. Later calls no longer see the intent URI, because the intent's data is set to
        // null.
        if (consume) {
            ShareManager.clearPendingShares()
            activity?.intent?.data = null
        }
        sendJsonResult(handler, 0, "", result)
    }

    /**
     * Validates the upload URL, resolves the image described by args into an ImageItem, then
     * uploads it and replies with the outcome.
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun uploadAvatarImage(args: Any?, handler: JsCallback<JSONObject>) = postToHost {
        args as JSONObject
        val url = args.optString("url")
        // An empty URL, or one that ImageCenterUploader does not accept, ends the call with -1 "No
        // upload url".
        if (url.isEmpty() || !ImageCenterUploader.acceptsUploadUrl(url)) {
            JsApiResponses.completeResponse(handler, -1, "No upload url", null)
            return@postToHost
        }

        val imageObj = args.optJSONObject("image")
        val imageItem = imageObj?.let { obj ->
            val path = obj.optString("path")
            if (path.isNotEmpty()) {
                val uri = if (path.startsWith("/")) {
                    Uri.fromFile(File(path))
                } else {
                    Uri.parse(path)
                }
                // The item is kept only when AlbumPicker.holdsFile accepts the Uri; otherwise it
                // becomes null and the call ends with "No files".
                ImageItem(uri).takeIf { AlbumPicker.holdsFile(activity!!, uri) }?.apply {
                    if (obj.has("name")) {
                        name = obj.optString("name")
                    }
                    // Guarantees a non-empty name, whether or not args supplied one.
                    if (name.isEmpty()) {
                        name = "image"
                    }
                    if (obj.has("filename")) {
                        filename = obj.optString("filename")
                    } else {
                        filename = uri.lastPathSegment ?: ""
                    }
                    if (obj.has("type")) {
                        mimeType = obj.optString("type")
                    }
                }
            } else {
                null
            }
        }

        if (imageItem == null) {
            JsApiResponses.completeResponse(handler, -1, "No files", null)
            return@postToHost
        }

        // The success and error callbacks both reply with isSuccess set, code 0 or -1
        // respectively.
        ImageCenterUploader.uploadImage(url, imageItem)
            .subscribe(
                { response ->
                    val json = JSONObject()
                    json.put("code", 0)
                    json.put("isSuccess", true)
                    // A body that parses as a JSON object is placed under "response". Any other
                    // text, including a JSON array, lands in "responseText" as a raw string. An
                    // empty body adds neither key.
                    try {
                        if (response.isNotEmpty()) {
                            json.put("response", JSONObject(response))
                        }
                    } catch (_: JSONException) {
                        json.put("responseText", response)
                    }
                    handler.complete(json)
                },
                { err ->
                    val json = JSONObject()
                    json.put("code", -1)
                    // The error's toString becomes the message sent to the page.
                    json.put("message", err.toString())
                    json.put("isSuccess", false)
                    handler.complete(json)
                }
            )
    }

    /**
     * Runs the picking flow after permission has been granted: it picks from the camera or the
     * album, takes only the first Uri, then either compresses or crops it.
     */
    @SuppressLint("CheckResult")
    fun pickImage(
        camera: Boolean,
        cropOption: ImageCropOption,
        handler: JsCallback<JSONObject>,
        noCrop: Boolean = false,
    ) {
        // Extra Uris after the first are ignored, and an empty selection replies -1 "NO Result".
        AlbumPicker.chooseMatisseImages(activity!!, camera)
            .subscribe(
                { uris ->
                    val firstUri = uris.firstOrNull()
                    if (firstUri != null) {
                        if (noCrop) {
                            // With noCrop set, the single Uri is passed to compressImages together
                            // with the value 2097152, and the first returned file is reported as
                            // "uri".
                            AlbumPicker.compressImages(activity!!, listOf(firstUri), 2097152L)
                                .subscribe(
                                    { files ->
                                        if (files.isEmpty()) {
                                            JsApiResponses.sendResponse(handler, -1, "NO Result")
                                        } else {
                                            val result = JSONObject()
                                            result.put("uri", files.firstOrNull().toString())
                                            JsApiResponses.completeResponse(handler, 0, "", result)
                                        }
                                    },
                                    {
                                        JsApiResponses.sendResponse(handler, -1, "NO Result")
                                    }
                                )
                        } else {
                            // Otherwise the image is cropped with the option built in chooseImage,
                            // and the cropped Uri is returned as a string under "uri".
                            AlbumPicker.cropImage(activity!!, firstUri, cropOption)
                                .subscribe(
                                    { croppedUri ->
                                        val result = JSONObject()
                                        result.put("uri", croppedUri.toString())
                                        JsApiResponses.completeResponse(handler, 0, "", result)
                                    },
                                    {
                                        JsApiResponses.sendResponse(handler, -1, "NO Result")
                                    }
                                )
                        }
                    } else {
                        JsApiResponses.sendResponse(handler, -1, "NO Result")
                    }
                },
                {
                    JsApiResponses.sendResponse(handler, -1, "NO Result")
                }
            )
    }

    /**
     * Turns the login SDK result into the page's sign-in reply.
     */
    private fun handleSignInResult(callback: JsCallback<JSONObject>?, data: JSONObject?) {
        // A null data object or a missing code both count as -1, which is treated as a failure.
        val code = data?.optInt("code", -1) ?: -1
        val result = JSONObject()

        result.put("code", code)

        // Only code 0 is a success, and only then is the fresh LoginInfo attached under "data".
        if (code == 0) {
            result.put("code", 0)
            result.put("isSuccess", true)
            result.put("isError", false)
            result.put("isCancelled", false)
            result.put("data", LoginInfo.create().getInfo())
        } else {
            result.put("isSuccess", false)
            result.put("isError", true)
            // Code 4 is the only failure marked as cancelled. For example, {"code":4} gives
            // isSuccess false, isError true and isCancelled true.
            result.put("isCancelled", code == 4)
        }

        callback?.complete(result)
    }

    /**
     * Requests the permissions named in args and replies with a single granted flag.
     */
    @SuppressLint("CheckResult")
    private fun handlePermissionRequest(
        args: JSONObject,
        callback: JsCallback<JSONObject>,
        client: JsApiLudoClient,
    ) {
        val permissions = ArrayList<String>()
        val permissionArray = args.optJSONArray("permissions")
        if (permissionArray != null) {
            val length = permissionArray.length()
            for (i in 0 until length) {
                val permission = permissionArray.optString(i)
                // Empty entries are skipped, so ["", "android.permission.CAMERA"] requests CAMERA
                // alone.
                if (permission.isNotEmpty()) {
                    permissions.add(permission)
                }
            }
        }

        // With nothing left to request, the helper replies granted false with code 0 and shows no
        // prompt.
        if (permissions.isEmpty()) {
            val jsonObject = JSONObject()
            jsonObject.put("granted", false)
            JsApiResponses.completeResponse(callback, 0, "", jsonObject)
            return
        }

        PermissionRequester(client.activity as FragmentActivity).request(*permissions.toTypedArray())
            .subscribe(
                { granted ->
                    val jsonObject = JSONObject()
                    jsonObject.put("granted", granted)
                    JsApiResponses.completeResponse(callback, 0, "", jsonObject)
                },
                {
                    // A stream error is reported with code -1, unlike a plain denial, which keeps
                    // code 0.
                    val jsonObject = JSONObject()
                    jsonObject.put("granted", false)
                    JsApiResponses.completeResponse(callback, -1, "", jsonObject)
                },
            )
    }
}
