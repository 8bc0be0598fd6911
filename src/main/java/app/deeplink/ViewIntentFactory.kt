/*
 * Supplies one shared intent supplier, in the Function4 form UriRouter stores for routes, that
 * turns a matched link into a VIEW intent for a given activity.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.jvm.functions.Function4

object ViewIntentFactory {
    @JvmStatic
    val factory: Function4<Context, Uri, Class<out Activity>, Intent?, Intent> = ViewIntentLambda
    private object ViewIntentLambda : Function4<Context, Uri, Class<out Activity>, Intent?, Intent> {
        override fun invoke(context: Context, uri: Uri, activity: Class<out Activity>, intent: Intent?): Intent {
            // A passed intent is reused, keeping its extras and flags, but its action, data and
            // target class are overwritten.
            val value = if (intent == null) {
                Intent(Intent.ACTION_VIEW, uri)
            } else {
                intent
            }
            value.action = Intent.ACTION_VIEW
            value.data = uri
            value.setClass(context, activity)
            return value
        }
    }
}
