/*
 * Implements CrashReporterSdk for the Bugly path, but every method body here is empty, so calls do
 * nothing.
 */
package crashreport

import android.content.Context

object BuglyCrashReporter : CrashReporterSdk {

    override fun init(context: Context?, debuggable: Boolean) {
    }

    private fun setup(context: Context, debuggable: Boolean) {
    }

    override fun logException(throwable: Throwable?) {
    }
}
