package app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * System share sheet / direct-to-app sharing. Each call returns whether the share screen launched.
 * WhatsApp shares start for a result, so the caller hears back through the activity result hub.
 */
object ShareUtils {
    // ActivityResultHub hands on only results of request code 257
    const val REQUEST_CODE_SHARE = 257

    private val WHATSAPP_PACKAGES = setOf("com.whatsapp", "com.whatsapp.w4b")

    @JvmStatic
    fun isWhatsApp(packageName: String?): Boolean = packageName != null && packageName in WHATSAPP_PACKAGES

    @JvmStatic
    fun shareText(activity: Activity, text: String, packageName: String?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        return launch(activity, intent, packageName)
    }

    @JvmStatic
    fun shareImage(activity: Activity, text: String, uri: Uri, packageName: String?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = activity.contentResolver.getType(uri) ?: "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return launch(activity, intent, packageName)
    }

    @JvmStatic
    fun shareMultiple(activity: Activity, text: String, uris: List<Uri>, packageName: String?): Boolean {
        if (uris.size == 1) return shareImage(activity, text, uris[0], packageName)
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return launch(activity, intent, packageName)
    }

    private fun launch(activity: Activity, intent: Intent, packageName: String?): Boolean {
        val target = if (packageName.isNullOrEmpty()) {
            Intent.createChooser(intent, null)
        } else {
            intent.setPackage(packageName)
        }
        return try {
            if (isWhatsApp(packageName)) {
                activity.startActivityForResult(target, REQUEST_CODE_SHARE)
            } else {
                activity.startActivity(target)
            }
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
