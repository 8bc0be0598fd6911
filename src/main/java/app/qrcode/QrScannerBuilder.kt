package app.qrcode

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.result.ActivityResultHub
import app.result.ActivityResultListener
import io.reactivex.Observable

/**
 * Opens the QR-code scanner from the me tab. The scan runs in the scanner app that answers the
 * SCAN action; without camera permission it asks for it first when requestPermission is set,
 * otherwise nothing opens. (No scanner screen exists in this tree; written from MeFragment's call.)
 */
class QrScannerBuilder(private val activity: Activity) {
    private var requestPermission = true
    private var autoClose = false
    private var autoOpen = false

    fun setRequestPermission(request: Boolean) = apply { requestPermission = request }
    fun setAutoClose(close: Boolean) = apply { autoClose = close }
    fun setAutoOpen(open: Boolean) = apply { autoOpen = open }

    /** Returns true when the scanner was started. */
    fun requestCameraAndScan(): Boolean {
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted && requestPermission) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE)
            return false
        }
        val intent = Intent(ACTION_SCAN)
            .putExtra("auto_close", autoClose)
            .putExtra("auto_open", autoOpen)
        return try {
            activity.startActivityForResult(intent, REQUEST_CODE)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Starts the scanner and emits the scanned text once. The scanner's answer comes back through
     * ActivityResultHub, which hands on request code 257 only; a cancelled scan, a missing camera
     * permission or no scanner app ends the stream with an error.
     */
    fun scanObservable(): Observable<String> = Observable.create { emitter ->
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) {
            if (requestPermission) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE)
            }
            emitter.onError(SecurityException("No camera permission"))
            return@create
        }
        val intent = Intent(ACTION_SCAN)
            .putExtra("auto_close", autoClose)
            .putExtra("auto_open", autoOpen)
        try {
            activity.startActivityForResult(intent, HUB_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            emitter.onError(e)
            return@create
        }
        ActivityResultHub.addListener(object : ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                val text = data?.getStringExtra("SCAN_RESULT")
                if (resultCode == Activity.RESULT_OK && text != null) {
                    emitter.onNext(text)
                    emitter.onComplete()
                } else {
                    emitter.onError(IllegalStateException("Scan cancelled"))
                }
            }
        }, true)
    }

    companion object {
        const val HUB_REQUEST_CODE = 257
        const val ACTION_SCAN = "com.google.zxing.client.android.SCAN"
        const val REQUEST_CODE = 0x5C4
    }
}
