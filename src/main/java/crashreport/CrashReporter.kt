/*
 * Provides a static facade for Java callers that runs init on the Bugly reporter and then the
 * Firebase reporter.
 */
package crashreport

import android.content.Context

import kotlin.jvm.JvmStatic

object CrashReporter {

    @JvmStatic
    fun init(context: Context, debuggable: Boolean) {
        BuglyCrashReporter.init(context, debuggable)
        FirebaseCrashReporter.init(context, debuggable)
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        // Exceptions go only to the Bugly reporter; FirebaseCrashReporter.logException is not
        // called from here.
        BuglyCrashReporter.logException(throwable)
    }
}
