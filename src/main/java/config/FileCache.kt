/*
 * Stores and loads text files in a ConfigCache folder under the app's files directory, with assets
 * as a fallback for reading. Cache paths go through getCachePath, which creates the folder on
 * demand via getCacheDir. I/O errors are printed and swallowed, so callers see a silent no-op or a
 * null result rather than an exception.
 */
package config

import android.text.TextUtils
import app.context.AppContextHolder
import app.io.FileUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.jvm.JvmStatic

object FileCache {
    @JvmStatic
    fun writeCache(cacheFileName: String, cacheStr: String) {
        // An empty name writes nothing.
        if (TextUtils.isEmpty(cacheFileName)) return
        val file = File(getCachePath(cacheFileName))
        try {
            // Replaces any existing file content; the bytes use the platform default charset.
            FileOutputStream(file).use { fos -> fos.write(cacheStr.toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun readCache(cacheFileName: String): String? {
        if (TextUtils.isEmpty(cacheFileName)) return null
        val file = File(getCachePath(cacheFileName))
        // A missing file or an empty name both yield null.
        if (!file.exists()) return null
        try {
            FileInputStream(file).use { fis ->
                val len = fis.available()
                val buffer = ByteArray(len)
                fis.read(buffer)
                return String(buffer)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     *
     * @description 读取文本文件内容
     * 优先读取cache文件，读不到则从assets读取
     * @param - fileName 文件名
     * @param - assets文件名
     * @return 文件内容
     */
    @JvmStatic
    fun readTextFile(fileName: String, assetsFileName: String?): String? {
        var result: String? = null
        var inputStream: InputStream? = null
        try {
            val cacheFileName = if (fileName.startsWith("file://") || fileName.startsWith("/")) fileName else getCachePath(fileName)
            val file = File(cacheFileName)
            if (file.exists()) {
                inputStream = FileInputStream(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Assets are tried only when no cache file was opened and an assets name is given.
            if (inputStream == null && !assetsFileName.isNullOrEmpty()) {
                try {
                    inputStream = AppContextHolder.context.assets.open(assetsFileName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (inputStream != null) {
            val builder = StringBuilder()
            var reader: InputStreamReader? = null
            try {
                reader = InputStreamReader(inputStream)
                val cbuf = CharArray(1024)
                var rc: Int
                // Reads 1024-char chunks until read returns no more characters.
                while (reader.read(cbuf, 0, 1024).also { rc = it } > 0) {
                    builder.append(cbuf, 0, rc)
                }
                result = builder.toString()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    // Closed on its own in case the reader was never created.
                    inputStream!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * 读取Assets中的原文件
     */
    fun readAssetFile(assetsFileName: String?): String {
        return FileUtil.readAssetText(assetsFileName)
    }

    /**
     * 清除本地配置缓存
     */
    fun deleteCache(cacheFileName: String) {
        if (TextUtils.isEmpty(cacheFileName)) return
        val file = File(getCachePath(cacheFileName))
        // File.delete returns false for a missing file, and that result is discarded here.
        file.delete()
    }

    /**
     * 获取缓存文件路径
     */
    fun getCachePath(fileName: String): String {
        // E.g. "a.json" gives <filesDir>/ConfigCache/a.json.
        return getCacheDir(true).absolutePath + File.separator + fileName
    }

    /**
     * 获取ConfigCache所在路径
     */
    fun getCacheDir(autoCreate: Boolean): File {
        val dir = File(AppContextHolder.context.filesDir, "ConfigCache")
        // With autoCreate false, the returned folder may not exist.
        if (autoCreate && !dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
