package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Turns a link into the intent that opens it, or null when no route knows it. */
interface UriHandler {
    fun createIntent(context: Context, uri: Uri, intent: Intent?): Intent?
}
