/*
 * Launches the system gallery picker or camera from an Activity and reports the chosen image uris,
 * either through a ValueCallback or as an Observable that emits once. Each launch builds a request
 * object that registers itself in the shared pendingRequests list, stores its result callback and
 * starts the activity with its request code. dispatchActivityResult has to receive the activity's
 * results so the matching request can run that callback and unregister itself. In the Observable
 * path, a null outcome becomes an empty list.
 */
package app.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.xl.basic.fileprovider.XLBasicFileProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File

object ImagePicker {
    /**
     * Distinct request codes let dispatchActivityResult route a result only to camera requests or
     * only to gallery requests.
     */
    private const val CAMERA_REQUEST_CODE = 0x105
    private const val GALLERY_REQUEST_CODE = 0x106
    /**
     * Holds requests waiting for a result; the list is shared by all callers because the object is
     * a singleton, and an entry is removed when its deliverResult runs.
     */
    private val pendingRequests = mutableListOf<ImagePickerRequest>()

    /**
     * With camera true the image comes from a new photo, otherwise from the gallery; either way
     * the Observable emits a single list and completes.
     */
    fun pickImages(context: Activity, camera: Boolean = false): Observable<List<Uri>> {
        return if (camera) {
            captureImageObservable(context)
        } else {
            pickFromGalleryObservable(context)
        }
    }

    fun captureImageObservable(context: Activity): Observable<List<Uri>> {
        // Single.create runs captureFromCamera only on subscription, on the main thread, and the
        // emitter is completed later from the activity result callback.
        return Single.create<List<Uri>> { emitter ->
            captureFromCamera(context, emitter)
        }
            .toObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun pickFromGalleryObservable(context: Activity): Observable<List<Uri>> {
        return Single.create<List<Uri>> { emitter ->
            pickFromGallery(context, emitter)
        }
            .toObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun pickFromGallery(context: Activity, chooseEmitter: SingleEmitter<List<Uri>>) {
        // The callback bridges the picker result into the Single: a null array, sent on cancel or
        // when no picker exists, becomes an empty list.
        val filePathCallback = ValueCallback<Array<Uri>> { uris -> emitPickedUris(chooseEmitter, uris) }
        startGallery(context, filePathCallback)
    }

    private fun emitPickedUris(chooseEmitter: SingleEmitter<List<Uri>>, uris: Array<Uri>?) {
        chooseEmitter.onSuccess(
            uris?.toList()
                ?: emptyList()
        )
    }

    fun startGallery(activity: Activity, callback: ValueCallback<Array<Uri>>?) {
        // attachHost registers the request before launch so that a result arriving later can find
        // it.
        val request = GalleryRequest(callback)
        request.attachHost(this).startIfActive(activity)
    }

    private fun captureFromCamera(context: Activity, chooseEmitter: SingleEmitter<List<Uri>>) {
        val filePathCallback = ValueCallback<Array<Uri>> { uris -> emitChosenUris(chooseEmitter, uris) }
        startCamera(context, filePathCallback)
    }

    private fun emitChosenUris(chooseEmitter: SingleEmitter<List<Uri>>, uris: Array<Uri>?) {
        chooseEmitter.onSuccess(
            uris?.toList()
                ?: emptyList()
        )
    }

    fun startCamera(activity: Activity, callback: ValueCallback<Array<Uri>>?) {
        val request = CameraRequest(callback)
        request.attachHost(this).startIfActive(activity)
    }

    class GalleryRequest(var filePathCallback: ValueCallback<Array<Uri>>?) : ImagePickerRequest(GALLERY_REQUEST_CODE) {
        override fun launchPicker(context: Activity) {
            val packageManager = context.packageManager
            val intent = Intent(Intent.ACTION_PICK)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // When no app can handle ACTION_PICK for images, the callback gets null at once
            // instead of waiting for a result.
            if (intent.resolveActivity(packageManager) == null) {
                filePathCallback?.onReceiveValue(null)
                return
            }

            startForResult(context, intent, ActivityResultCallback { result: ActivityResult ->
                val data = result.data
                // A cancelled result or one without data reports null.
                if (result.resultCode != Activity.RESULT_OK || data == null) {
                    filePathCallback?.onReceiveValue(null)
                    return@ActivityResultCallback
                }

                // A single selection arrives as the intent's data uri; otherwise the code falls
                // back to FileChooserParams.parseResult.
                val uri: Uri? = data.getData()
                val uris: Array<Uri>?
                if (uri != null) {
                    uris = arrayOf(uri)
                } else {
                    uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, intent)
                }
                filePathCallback?.onReceiveValue(uris)
            })
        }
    }

    class CameraRequest(var filePathCallback: ValueCallback<Array<Uri>>?) : ImagePickerRequest(CAMERA_REQUEST_CODE) {
        private var imageUri: Uri? = null

        override fun launchPicker(context: Activity) {
            val packageManager = context.packageManager
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            // The output file and its provider uri are created only when a camera app resolves.
            // The uri is kept in imageUri because the result callback reads the photo location
            // from there, not from the result intent.
            val imageCaptureTarget = intent.takeIf { it.resolveActivity(packageManager) != null }?.also {
                val imageFile = createImageFile(context)
                val outputUri = XLBasicFileProvider.getUriForFile(context, imageFile)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                // Grants the camera app write access to the provider uri so it can save into this
                // app's file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                imageUri = outputUri
            }

            if (imageCaptureTarget == null || imageCaptureTarget.resolveActivity(packageManager) == null) {
                filePathCallback?.onReceiveValue(null)
                return
            }

            startForResult(context, imageCaptureTarget, ActivityResultCallback { result: ActivityResult? ->
                if (result == null || result.resultCode != Activity.RESULT_OK) {
                    imageUri = null
                    filePathCallback?.onReceiveValue(null)
                    return@ActivityResultCallback
                }

                // On success, the file uri created before launch is reported as a one-element
                // array.
                val savedUri = imageUri
                savedUri?.let {
                    filePathCallback?.onReceiveValue(arrayOf(it))
                    return@ActivityResultCallback
                }
                imageUri = null
            })
        }
    }

    @JvmStatic
    fun createImageFile(context: Context?): File {
        // The file name carries the current time to the second in the default locale, and the file
        // sits in the app's external Pictures directory.
        val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())
        val imageFileName = String.format("JPEG_%s.jpg", timestamp)
        val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(storageDir, imageFileName)
    }

    fun addRequest(request: ImagePickerRequest) {
        pendingRequests.add(request)
    }

    fun removeRequest(request: ImagePickerRequest) {
        pendingRequests.remove(request)
    }

    /**
     * Forwards an activity result to the pending requests with the same request code.
     * Iterates over a copy because delivering a result removes the request.
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val requests = pendingRequests.toSet()
        for (request in requests) {
            if (request.requestCode == requestCode) {
                request.deliverResult(requestCode, resultCode, data)
            }
        }
    }

    abstract class ImagePickerRequest(val requestCode: Int) {
        private var resultCallback: ActivityResultCallback<ActivityResult>? = null
        private var host: ImagePicker? = null

        /**
         * Returns this so that registration and startIfActive can be chained.
         */
        fun attachHost(host: ImagePicker): ImagePickerRequest {
            this.host = host
            host?.addRequest(this)
            return this
        }

        fun startForResult(
            context: Activity,
            intent: Intent,
            callback: ActivityResultCallback<ActivityResult>?
        ) {
            // Only one callback is kept per request, so a second startForResult replaces the
            // first.
            resultCallback = callback
            context.startActivityForResult(intent, requestCode)
        }

        abstract fun launchPicker(context: Activity)

        fun startIfActive(activity: Activity?) {
            // A null, finishing or destroyed activity skips the launch and no callback is called.
            if (activity == null || activity.isFinishing() || activity.isDestroyed) {
                return
            }

            launchPicker(activity)
        }

        fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Repeats the code check from dispatchActivityResult, so a direct call with another
            // code does nothing.
            if (this.requestCode != requestCode) {
                return
            }

            resultCallback?.onActivityResult(ActivityResult(resultCode, data))
            // Clearing the callback and unregistering make each launch deliver its result at most
            // once.
            resultCallback = null
            this.host?.removeRequest(this)
        }
    }
}
