/*
 * Finds the current process's name and caches the first non-empty answer in a volatile field
 * shared by all callers. resolveProcessName consults its sources in order and stops at the first
 * that gives text. An empty result is never cached, so later calls try every source again.
 */
package app.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object ProcessNames {

    /**
     * Volatile, so that a name cached by one thread is seen by the others.
     */
    @JvmField
    @Volatile
    var cachedProcessName: String? = null

    @JvmStatic
    @JvmOverloads
    fun getProcessName(): String {
        // No context is passed, so only the cache and /proc are consulted.
        return resolveProcessName()
    }

    // Tries the cache, then ActivityManager, then /proc/<pid>/cmdline.
    @JvmStatic
    @JvmOverloads
    fun resolveProcessName(context: Context? = null): String {
        // The cache is read once into a local, so the check and the return see the same value.
        val cached = cachedProcessName
        if (!cached.isNullOrEmpty()) {
            return cached
        }

        val pid = Process.myPid()

        val fromAmPn = context?.let {
            // Failures from the system-service lookup count the same as no answer.
            try {
                ProcessNameReader.fromActivityManager(it, pid)
            } catch (e: Exception) {
                null
            }
        }

        if (!fromAmPn.isNullOrEmpty()) {
            cachedProcessName = fromAmPn
            return fromAmPn
        }

        val fromCmp = ProcessNameReader.readCmdline(pid)
        if (fromCmp.isNotEmpty()) {
            cachedProcessName = fromCmp
            return fromCmp
        }

        // Reached only when every source came up empty; the cache is re-read in case another
        // thread filled it meanwhile.
        return cachedProcessName ?: ""
    }

    object ProcessNameReader {

        fun fromActivityManager(context: Context, pid: Int): String? {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val list = am.runningAppProcesses ?: return null
            for (info in list) {
                if (info.pid == pid) {
                    // The first entry with a matching pid wins, and its name is trimmed.
                    return info.processName?.trim()
                }
            }
            return null
        }

        // Returns an empty string when the file cannot be read.
        fun readCmdline(pid: Int): String {
            var br: BufferedReader? = null
            return try {
                br = BufferedReader(FileReader(File("/proc/$pid/cmdline")))
                val line = br.readLine()
                if (line.isNullOrEmpty()) "" else line.trim { it <= ' ' }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            } finally {
                try {
                    // Closing happens on every path, and close errors are only printed.
                    br?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
