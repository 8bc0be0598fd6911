/*
 * Produces a persistent device identifier prefixed with HW_, cached in memory and stored in
 * hwdevice.txt under the app's external files directory. getDeviceId fills the cache once through
 * readOrCreateId, which keeps a stored id only if it already starts with HW_ and otherwise writes
 * a fresh one. A fresh id is a UUID: its high half is the hash of a digit string built from Build
 * field lengths, and its low half is the hash of the hardware serial, or of ANDROID_ID when the
 * serial is empty or "unknown".
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import app.context.AppContextHolder
import app.io.FileUtil
import logging.Logger
import java.io.File
import java.util.Locale
import java.util.UUID

object DeviceIdProvider {

    /** A one-line summary of the platform this runs on (PlatformBridge.platformName). */
    @JvmStatic
    fun readSummary(): String = "Android ${Build.VERSION.RELEASE} (${Build.MANUFACTURER} ${Build.MODEL})"

    @JvmStatic
    fun getDeviceId(): String {
        // An empty cache triggers the file round trip; once a non-empty id is cached, later calls
        // return it without touching storage.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = readOrCreateId()
        }
        return cachedId
    }

    fun readOrCreateId(): String {
        val idFile = getIdFile()
        val currentId = FileUtil.readText(File(idFile), "UTF-8")
        if (TextUtils.isEmpty(currentId)) {
            val newId = createHwId()
            FileUtil.writeText(idFile, newId, false)
            return newId
        } else {
            // Stored content without the HW_ prefix is replaced, and append is false so the file
            // then holds only the new id.
            return if (currentId.startsWith(HW_PREFIX)) {
                currentId
            } else {
                val newId = createHwId()
                FileUtil.writeText(idFile, newId, false)
                newId
            }
        }
    }

    fun createHwId(): String {
        return HW_PREFIX + makeUuid(appContext)
    }

    @SuppressLint("MissingPermission")
    fun makeUuid(context: Context): String {
        val shortDevId = buildShortDevId()
        val serial = getSerialOrAndroidId(context)
        // Each half is a 32-bit hashCode widened to Long, so unchanged Build fields and serial
        // always give the same UUID. Uppercasing with Locale.ENGLISH keeps the hex letters
        // independent of the default locale.
        return UUID(shortDevId.hashCode().toLong(), serial.hashCode().toLong())
            .toString()
            .uppercase(Locale.ENGLISH)
    }

    /**
     * Returns an empty path when getExternalFilesDir gives null. Otherwise it ensures the
     * directory and the file exist, ignoring any failure to create the file.
     */
    fun getIdFile(): String {
        var filePath = ""
        val externalFileDir = appContext.getExternalFilesDir(".hwdevice")
        if (externalFileDir != null) {
            if (!externalFileDir.exists()) {
                externalFileDir.mkdirs()
            }
            filePath = externalFileDir.absolutePath + File.separator + "hwdevice.txt"
            val idFile = File(filePath)
            if (!idFile.exists()) {
                try {
                    idFile.createNewFile()
                } catch (e: Exception) {
                }
            }
        }
        return filePath
    }

    @SuppressLint("MissingPermission")
    fun getSerialOrAndroidId(context: Context): String {
        var serial2: String? = getSerial2()
        // A serial equal to "unknown" in any letter case, or an empty one, falls back to
        // ANDROID_ID; a null ANDROID_ID ends as an empty string.
        if ("unknown".equals(serial2, ignoreCase = true) || TextUtils.isEmpty(serial2)) {
            serial2 = getAndroidId(context)
        }

        return serial2 ?: ""
    }

    @SuppressLint("MissingPermission")
    fun getSerial2(): String {
        var serial = ""
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial()
                Logger.d(TAG, "getDevSerial getSerial $serial")
            } else {
                val field = Build::class.java.getField("SERIAL")[null]
                if (field == null) {
                    serial = ""
                } else {
                    serial = field.toString()
                }
                Logger.d(TAG, "getDevSerial getField $serial")
            }
        } catch (e: Exception) {

        }
        return serial
    }

    val appContext: Context
        get() = AppContextHolder.getBaseContext()

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Builds a nine-character digit string from two fixed literals plus the last decimal digit of
     * the lengths of six Build fields. For example, a BOARD of length 7 contributes 7, and a
     * 10-character MODEL contributes 0.
     */
    fun buildShortDevId(): String {
        val sb = StringBuilder()
        sb.append("35")
        sb.append(Build.BOARD.length % 10)
        sb.append(Build.BRAND.length % 10)
        sb.append("9")
        sb.append(Build.DEVICE.length % 10)
        sb.append(Build.MANUFACTURER.length % 10)
        sb.append(Build.MODEL.length % 10)
        sb.append(Build.PRODUCT.length % 10)
        val devIDShort = sb.toString()
        Logger.d(TAG, "getDevIDShort devIDShort $devIDShort")
        return devIDShort
    }

    const val TAG = "TPDeviceIdSolution"

    const val HW_PREFIX = "HW_"

    private var cachedId: String = ""
}
