/*
 * Exposes media features to JavaScript through the JsApi bridge under the client.media module:
 * click sounds, image upload, picking or shooting images, QR code encoding and QR scanning. Each
 * JavaScript entry point wraps its work in postToHost and reports back through JsApiResponses on
 * the given JsCallback, with code 0 on success and -1 on failure. Permission requests, album
 * picking, compression, upload and QR work are Rx streams subscribed here, so every result and
 * error reaches the handler from the subscribe callbacks. showLoading and hideLoading share one
 * lazily created dialog held in loadingDialog.
 */
package com.soldavik.android.core.jsapi

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.click.SoundPlayer
import app.hub.AlbumPicker
import app.imageupload.ImageItem
import app.imageupload.ImageCenterUploader
import app.jsapi.JsApiResponses
import app.qrcode.QrCode
import app.qrcode.QrScannerBuilder
import app.rx.RxExtensions
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import bridge.JsCallback
import com.soldavik.android.R
import app.permission.PermissionRequester
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Entry points take a loosely typed args value plus a JsCallback, and all use getActivity() from
 * BridgeBase for dialogs, pickers and permission prompts.
 */
class JsApiClientMedia(jsb: JsBridge) : BridgeBase(jsb) {
    companion object {
        /**
         * JsApiGeolocation registers under the same bridge name, "JsApi", and differs only by
         * module name.
         */
        const val MODULE_NAME = "client.media"
        const val BRIDGE_NAME = "JsApi"
    }


    /**
     * Built on the first showLoading call and reused afterwards; hideLoading only dismisses it and
     * never clears it, so the next showLoading shows the same dialog again.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * 播放点击声音
     *
     */
    @Keep
    @JavascriptInterface
    fun playClickSound(args: Any?) {

        postToHost {
            SoundPlayer.playClick()
        }
    }

    /**
     * 播放/暂停 背景音乐
     *
     */
    @Keep
    @JavascriptInterface
    fun playOrPauseBgMusic(args: Any?) {

    }

    @SuppressLint("CheckResult")
    @Keep
    @JavascriptInterface
    fun uploadImages(args: Any?, handler: JsCallback<JSONObject>) {
        postToHost {
            // A non-object argument fails this cast and throws inside the posted block before any
            // response is sent.
            args as JSONObject
            val imageUploader = ImageCenterUploader.getUploadUrl()

            // The caller's "url" takes precedence; the uploader's own URL is used only when the
            // key is absent.
            val uploadUrl = args.optString("url", imageUploader)
            // An empty URL, or one that acceptsUploadUrl turns down, ends the call with "No upload
            // url" before any file is read.
            if (uploadUrl.isNullOrEmpty() || !ImageCenterUploader.acceptsUploadUrl(uploadUrl)) {
                JsApiResponses.completeResponse(handler, -1, "No upload url", null)
                return@postToHost
            }

            val fileParams = args.optJSONObject("file_params")
            val images = arrayListOf<ImageItem>()

            val files = args.optJSONArray("images")

            // Entries that are not objects or have an empty "path" are skipped without error.
            files?.let { array ->
                for(i in 0 until array.length()) {
                    val fileItem = array.optJSONObject(i)
                    fileItem?.let { item ->
                        val path = item.optString("path")
                        if(!path.isNullOrEmpty()) {
                            // A path starting with "/" is treated as a local file path; anything
                            // else is parsed as a URI string as given.
                            val uri = if(path.startsWith("/")) {
                                Uri.fromFile( File(path) )
                            } else {
                                Uri.parse(path)
                            }
                            // Files that AlbumPicker.holdsFile rejects are dropped silently, and
                            // only the remaining entries are uploaded.
                            if (!AlbumPicker.holdsFile(getActivity()!!, uri)) return@let

                            val imgItem =  ImageItem(uri)

                            if(item.has("name")) {
                                imgItem.name = item.optString("name")
                            }

                            // The name falls back to "image" both when "name" is missing and when
                            // it is given as an empty string.
                            if(imgItem.name.isEmpty()) {
                                imgItem.name = "image"
                            }

                            if(item.has("filename")) {
                                imgItem.filename = item.optString("filename")
                            } else {
                                // Without "filename", the last URI segment is used, so
                                // "/x/photo.jpg" becomes "photo.jpg", or an empty string when
                                // there is none.
                                imgItem.filename = uri.lastPathSegment?: ""
                            }

                            if(item.has("type")) {
                                imgItem.mimeType = item.optString("type")
                            }

                            images.add(imgItem)
                        }
                    }
                }
            }

            // This check comes before showLoading, so a request with no usable files never opens
            // the dialog.
            if(images.isEmpty()) {
                JsApiResponses.completeResponse(handler, -1, "No files", null)
                return@postToHost
            }

            // The dialog is opt-in, and both the success and error callbacks call hideLoading so
            // it cannot outlive the upload.
            if(args.optBoolean("showLoading", false)) {
                this.showLoading(getActivity())
            }

            ImageCenterUploader.uploadImagesChunked(uploadUrl, images)
                .subscribe({ files ->
                    this.hideLoading(getActivity())
                    val data = JSONObject()

                    val resultFiles = JSONArray()

                    // Only uploaded files with a non-empty path are reported; "url" carries that
                    // path and "path" echoes the local URI, so the caller can match results to
                    // inputs.
                    for(file in files) {
                        if(!file.path.isNullOrEmpty()) {
                            resultFiles.put(JSONObject().also {
                                it.put("url", file.path)
                                it.put("path", file.uri.toString())
                            })
                        }
                    }

                    data.put("images", resultFiles)

                    JsApiResponses.completeResponse(handler, 0, "", data)
                }, { t ->
                    this.hideLoading(getActivity())
                    JsApiResponses.completeResponse(handler, -1, "Upload Error " + t, null)
                })
        }
    }



    @SuppressLint("CheckResult")
    @Keep
    @JavascriptInterface
    fun chooseImages(args: Any?, handler: JsCallback<JSONObject>) {
        postToHost {
            args as JSONObject
            // Missing keys fall back to gallery mode, one image and a maxSize of 512*1000 =
            // 512000, which is always passed on and so replaces pickMedia's own default.
            val isCamera = args.optBoolean("camera", false)
            val maxCount = args.optInt("maxCount", 1)
            val maxSize = args.optInt("maxSize", 512*1000)
            if(isCamera) {

                // Camera mode also asks for the camera permission, while the gallery branch asks
                // only for the two storage permissions; a denial or a permission error both answer
                // "NO Permission".
                PermissionRequester(getActivity() as FragmentActivity)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe({ granted ->
                        if (granted) {
                            this.pickMedia(true, maxCount, handler, maxSize)
                        } else {
                            JsApiResponses.failResponse(handler, -1, "NO Permission")
                        }
                    }, { e ->
                        JsApiResponses.failResponse(handler, -1, "NO Permission")
                    })

            } else {
                PermissionRequester(getActivity() as FragmentActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe({ granted ->
                        if (granted) {
                            this.pickMedia(false, maxCount, handler, maxSize)
                        } else {
                            JsApiResponses.failResponse(handler, -1, "NO Permission")
                        }
                    }, { e ->
                        JsApiResponses.failResponse(handler, -1, "NO Permission")
                    })
            }
        }
    }

    @SuppressLint("CheckResult")
    fun pickMedia(camera: Boolean, maxSelectable: Int, handler: JsCallback<JSONObject>,  maxSize: Int = 900 * 1024) {
        AlbumPicker.chooseMatisseImages(
            getActivity()!!,
            camera, maxSelectable
            ).subscribe({ mediaItems ->

            if(!mediaItems.isNullOrEmpty()) {
                // maxSize is handed on as a Long, so the compression step applies the same limit
                // that chooseImages parsed.
                AlbumPicker.compressImages(getActivity()!!, mediaItems, maxSize.toLong())
                    .subscribe({ files ->
                        if (files.isEmpty()) {
                            JsApiResponses.failResponse(handler, -1, "NO Result")
                        } else {
                            val data = JSONObject()

                            // The response lists each compressed file as its toString() value
                            // under "images".
                            data.put("images", JSONArray(files.map { it.toString() }))
                            JsApiResponses.completeResponse(handler, 0, "", data)
                        }
                    }, { t ->
                        JsApiResponses.failResponse(handler, -1, "NO Result")
                    })
            } else {
                JsApiResponses.failResponse(handler, -1, "NO Result")
            }
        }, { t ->
            JsApiResponses.failResponse(handler, -1, "NO Result")
        })
    }


    @SuppressLint("CheckResult")
    @Keep
    @JavascriptInterface
    fun encodeQRCode(args: JSONObject, handler: JsCallback<JSONObject>) {
        postToHost {
            val text = args.optString("text")

            // Width and height default to 512 each when absent.
            val width = args.optInt("width", 512)
            val height = args.optInt("height", 512)
            RxExtensions.observeFlowableOnMain(QrCode.encodeTextAsync(text, width, height))
                .subscribe({ uri ->
                    val rs = JSONObject().also {
                        it.put("image", uri)
                    }
                    JsApiResponses.completeResponse(handler, 0, "", rs)
                }, { t ->
                    JsApiResponses.failResponse(handler, -1, "")
                })
        }
    }

    @SuppressLint("CheckResult")
    @Keep
    @JavascriptInterface
    fun startQRCodeScan(args: JSONObject?, handler: JsCallback<JSONObject>) {
        postToHost {
            val scanner = QrScannerBuilder(getActivity() as FragmentActivity)
            // The scanner is built without requesting a permission itself; autoClose and
            // autoOpenUri both count as false when args is null or the key is missing.
            scanner.setRequestPermission(false)
            scanner.setAutoClose(args?.optBoolean("autoClose", false) ?: false)
            scanner.setAutoOpen(args?.optBoolean("autoOpenUri", false) ?: false)

            scanner.scanObservable().subscribe({ text ->
                val rs = JSONObject().also { json ->
                    json.put("text", text)
                }

                JsApiResponses.completeResponse(handler, 0, "", rs)
            }, { t ->
                JsApiResponses.failResponse(handler, -1, "NO data")
            })
        }
    }


    /**
     * Runs its body on the activity's UI thread, so it can be called from the Rx callbacks on any
     * thread; a null activity makes it do nothing.
     */
    fun showLoading(activity: Activity?) {

        activity?.run {
            runOnUiThread {
                try {
                    // The builder uses the activity passed on the first call, since later calls
                    // reuse the stored dialog.
                    val dialog = loadingDialog ?: AlertDialog.Builder(activity)
                        .setView(R.layout.lago_ui_loading_indicator)
                        .setCancelable(true)
                        .create().also {
                            loadingDialog = it
                        }
                    // A transparent window background leaves only the indicator layout visible.
                    dialog.window?.setBackgroundDrawable( ColorDrawable( Color.TRANSPARENT ) )

                    dialog.show()
                } catch (ex: java.lang.Exception) {}
            }
        }

    }

    /**
     * Dismisses on the UI thread and swallows errors, so calling it when nothing is shown or after
     * the window is gone is harmless.
     */
    fun hideLoading(activity: Activity?) {
        activity?.run {
            runOnUiThread {
                try {
                    loadingDialog?.dismiss()
                } catch (ex: java.lang.Exception) {}
            }
        }
    }
}
