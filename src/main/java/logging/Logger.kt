package logging

import android.util.Log

/**
 * The app's log: verbose/debug/info lines go to android.util.Log only while debug output is on
 * (the application's start switches it on); warnings and errors always go out.
 */
object Logger {
    @Volatile
    private var debugEnabled = false

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean = debugEnabled

    @JvmStatic
    fun isEnabled(): Boolean = debugEnabled

    @JvmStatic
    fun isLoggable(): Boolean = debugEnabled

    @JvmStatic
    fun isLoggingEnabled(): Boolean = debugEnabled

    private fun text(msg: Any?): String = when (msg) {
        is Throwable -> Log.getStackTraceString(msg)
        else -> msg.toString()
    }

    private fun out(priority: Int, tag: String?, msg: Any?, t: Throwable? = null) {
        if (priority < Log.WARN && !debugEnabled) return
        val body = if (t == null) text(msg) else text(msg) + '\n' + Log.getStackTraceString(t)
        Log.println(priority, tag ?: "Logger", body)
    }

    @JvmStatic fun v(tag: String?, msg: Any?) = out(Log.VERBOSE, tag, msg)
    @JvmStatic fun d(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun log(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun logd(tag: String?, msg: Any?) = out(Log.DEBUG, tag, msg)
    @JvmStatic fun i(tag: String?, msg: Any?) = out(Log.INFO, tag, msg)
    @JvmStatic fun info(tag: String?, msg: Any?) = out(Log.INFO, tag, msg)
    @JvmStatic fun w(tag: String?, msg: Any?) = out(Log.WARN, tag, msg)
    @JvmStatic fun warn(tag: String?, msg: Any?) = out(Log.WARN, tag, msg)
    @JvmStatic fun warning(tag: String?, msg: Any?) = out(Log.WARN, tag, msg)
    @JvmStatic fun e(tag: String?, msg: Any?) = out(Log.ERROR, tag, msg)
    @JvmStatic fun e(tag: String?, msg: Any?, t: Throwable?) = out(Log.ERROR, tag, msg, t)
    @JvmStatic fun error(tag: String?, msg: Any?) = out(Log.ERROR, tag, msg)
    @JvmStatic fun error(tag: String?, msg: Any?, t: Throwable?) = out(Log.ERROR, tag, msg, t)
}
