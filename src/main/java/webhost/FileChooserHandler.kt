/*
 * Serves a WebView file chooser request by starting a camera capture, the request's own chooser or
 * an image picker from a fragment, then returns the picked URIs to the page. openChooser asks for
 * camera permission only when capture is enabled, and falls back to the gallery when permission is
 * refused or the request fails. The camera path keeps its output URI in cameraImageUri, which
 * onActivityResult uses instead of the returned intent. The hosting fragment must forward its
 * results to onActivityResult. Both fields are cleared after a result so one request is answered
 * at most once.
 */
package webhost

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import androidx.fragment.app.Fragment
import app.permission.PermissionRequester
import com.xl.basic.fileprovider.XLBasicFileProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileChooserHandler(
    var filePathCallback: ValueCallback<Array<Uri>>?,
    var fileChooserParams: FileChooserParams?
) {

    companion object {
        /**
         * Request code used for every launch here; onActivityResult ignores any other code.
         */
        const val REQUEST_CODE_FILE_CHOOSER = 100
    }

    /**
     * Set only when a camera capture was launched; when present, it tells onActivityResult that
     * the result is the captured image.
     */
    private var cameraImageUri: Uri? = null

    @SuppressLint("CheckResult")
    fun openChooser(fragment: Fragment?) {
        // Launching needs an attached, visible fragment with an activity; otherwise nothing
        // happens and the callback is left unanswered.
        if (
            fragment == null ||
            fragment.isHidden ||
            fragment.isDetached ||
            fragment.isRemoving ||
            fragment.activity == null
        ) return

        val isCapture = fileChooserParams?.isCaptureEnabled ?: false

        if (isCapture) {
            PermissionRequester(fragment)
                .request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { granted ->
                        if (granted) launchCameraOrChooser(fragment)
                        else launchGalleryPicker(fragment)
                    },
                    {
                        // A permission error is treated like a refusal.
                        launchGalleryPicker(fragment)
                    }
                )
        } else {
            launchGalleryPicker(fragment)
        }
    }

    fun launchCameraOrChooser(fragment: Fragment?) {
        if (
            fragment == null ||
            fragment.isHidden ||
            fragment.isDetached ||
            fragment.isRemoving ||
            fragment.activity == null
        ) return

        val context = fragment.activity!!
        val pm = context.packageManager
        var intent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // A capture is prepared only when some app can handle it; the output file is shared
        // through the file provider so the camera app can write to it.
        if (intent!!.resolveActivity(pm) != null) {
            val imageFile = createImageFile(context)
            val proxyUri = XLBasicFileProvider.getUriForFile(context, imageFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, proxyUri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // With EXTRA_OUTPUT the image is written to this URI, so onActivityResult reads it
            // from here.
            cameraImageUri = proxyUri
        } else {
            // With no camera app, the web request's own chooser intent is used; it is null when
            // there are no params.
            intent = fileChooserParams?.createIntent()
        }

        // If neither intent resolves, fall back to the image picker.
        if ((intent?.resolveActivity(pm) ?: null) != null) {
            fragment.startActivityForResult(intent!!, REQUEST_CODE_FILE_CHOOSER) // non-null: checked just above
        } else {
            launchGalleryPicker(fragment)
        }
    }

    fun launchGalleryPicker(fragment: Fragment?) {
        if (
            fragment == null ||
            fragment.isHidden ||
            fragment.isDetached ||
            fragment.isRemoving ||
            fragment.activity == null
        ) return

        // Cleared so a later result is read from the picker intent and not taken as a stale camera
        // capture.
        cameraImageUri = null
        val context = fragment.activity!!
        val pm = context.packageManager
        val pickIntent = Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        // When no app handles picking, nothing is launched and the callback is not answered.
        if (pickIntent.resolveActivity(pm) != null) {
            fragment.startActivityForResult(pickIntent, REQUEST_CODE_FILE_CHOOSER)
        }
    }

    fun createImageFile(context: Context?): File {
        // The timestamp has one-second resolution, so two captures in the same second get the same
        // file name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val fileName = String.format("JPEG_%s.jpg", timeStamp)
        // The file is only named here, not created; the camera app writes to it.
        val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(storageDir, fileName)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes leave both fields untouched.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) return
        if (filePathCallback != null) {
            val imageUri = cameraImageUri
            if (imageUri != null) {
                // A cancelled or failed capture passes null, which tells the page that nothing was
                // chosen.
                if (resultCode == Activity.RESULT_OK) {
                    filePathCallback!!.onReceiveValue(arrayOf(imageUri))
                } else {
                    filePathCallback!!.onReceiveValue(null)
                }
            } else {
                // Picker or chooser path: parseResult turns the result code and intent into URIs.
                if (data == null) {
                    filePathCallback!!.onReceiveValue(null)
                } else {
                    filePathCallback!!.onReceiveValue(
                        FileChooserParams.parseResult(
                            resultCode,
                            data
                        )
                    )
                }
            }
        }
        // Reset after any result for this code, even when there is no callback, so a later result
        // cannot reuse them.
        filePathCallback = null
        cameraImageUri = null
    }
}
