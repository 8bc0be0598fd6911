/*
 * Builds cache file names from the MD5 hex of a URL, and appends the URL path's extension for a
 * few known types.
 */
package app.assets

import android.net.Uri
import app.hash.Md5Util
import app.io.PathUtils

/**
 * 缓存下载文件的文件名称
 */
object CacheFileNames {

    const val LOG_TAG = "WebAssets-Downloader"

    fun fileName(url: String?) = hashedFileName(url)

    /**
     * 获取下载文件的哈希文件名, 保留常见扩展名
     */
    fun hashedFileName(url: String?): String {
        // If stringDigestHex returns null, the name is "0".
        val hashName = Md5Util.stringDigestHex(url) ?: "0"
        if (url.isNullOrEmpty()) {
            return hashName
        }
        val parsedUrl = Uri.parse(url)
        val path = parsedUrl.path
        val ext = PathUtils.getFileExt(path, true)
        // Only these five extensions are appended; any other extension yields the bare hash.
        return if (setOf(
                ".zip",
                ".png",
                ".jpg",
                ".mp4",
                ".apk"
            ).contains(ext)
        ) {
            "${hashName}${ext}"
        } else {
            hashName
        }
    }

}
