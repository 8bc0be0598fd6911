/*
 * Tags Crashlytics reports with the app channel id during init and forwards non-null exceptions to
 * recordException, swallowing any exception the SDK throws.
 */
package crashreport

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseCrashReporter : CrashReporterSdk {

    override fun init(context: Context, debuggable: Boolean) {
        setChannelIdKey(context, debuggable)
    }

    private fun setChannelIdKey(context: Context, debuggable: Boolean) {
        // Any Exception from Crashlytics or the options lookup is caught, so init cannot throw
        // from here.
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("ChannelId", AppInfo.getChannelId3())
        } catch (e: Exception) {
        }
    }

    override fun logException(throwable: Throwable?) {
        // A null throwable is dropped silently rather than recorded.
        if (throwable == null) {
            return
        }
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (e: Exception) {
        }
    }
}
