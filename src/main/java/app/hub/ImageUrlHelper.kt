/*
 * Rewrites image urls on allow-listed CDN hosts so the server returns a resized copy, by setting
 * the x-oss-process query parameter. Urls on other hosts, urls that are not http or https, and
 * null all pass through unchanged. The host set starts with two entries and grows through
 * addCdnDomain, and every resize goes through isCdnUrl first.
 */
package app.hub

import android.net.Uri
import app.uri.setQueryParam
import logging.Logger

object ImageUrlHelper {
    private const val TAG = "LagoImageCropHelper"
    private const val X_OSS_PROCESS = "x-oss-process"

    /**
     * 白名单域名集合
     */
    private var allowedHosts = mutableSetOf(
        "games.site-one.example",
        "games.site-two.example"
    )

    @JvmStatic
    fun getInstance(): ImageUrlHelper {
        return this
    }

    /**
     * 新增阿里云的图片域名
     */
    fun addCdnDomain(domain: String?) {
        if (domain.isNullOrEmpty()) {
            return
        }
        var host: String? = domain
        if (domain.contains(":")) {
            host = Uri.parse(domain).host
        }
        if (!host.isNullOrEmpty()) {
            allowedHosts.add(host)
            Logger.log(TAG, "Image CDN domain: $domain")
        }
    }

    /**
     * 检查URL是否为白名单域名
     */
    private fun isCdnUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        if (scheme != "http" && scheme != "https") return false
        val host = uri.host
        // The host must match exactly, so a subdomain of an allowed host is rejected, and a url
        // without a host never matches.
        return allowedHosts.contains(host)
    }

    /**
     * 获取较长边为600的图片链接
     */
    fun toLongSideUrl(url: String?): String? {
        return resizeToLongestSide(url, 600)
    }

    /**
     * 获取较长边为600的图片链接
     */
    fun toLongSideUrlDefault(url: String?): String? {
        return resizeToLongestSide(url, 600)
    }

    /**
     * 获取较长边为outSize的图片链接
     */
    private fun resizeToLongestSide(url: String?, outSize: Int): String? {
        if (!isCdnUrl(url)) return url
        // For an allowed url, the parameter is set to image/resize,l_600, which limits the longer
        // side to 600.
        val result =
            Uri.parse(url!!).setQueryParam(X_OSS_PROCESS, "image/resize,l_$outSize").toString()
        Logger.log(TAG, "resize $result")
        return result
    }

    /**
     * 获取大图链接
     */
    fun toLargeUrl(url: String?): String? {
        return resizeUrl(url, 1080, 1080)
    }

    /**
     * 获取缩略图链接
     */
    fun toThumbnailUrl(url: String?): String? {
        return resizeUrl(url, 300, 300)
    }

    /**
     * 获取约定大小的图片链接用于icon
     */
    fun toIconUrl(url: String?): String? {
        return resizeUrl(url, 180, 180)
    }

    /**
     * 获取指定宽高的图片链接
     */
    private fun resizeUrl(url: String?, width: Int, height: Int): String? {
        if (!isCdnUrl(url)) return url
        // Sets the parameter to image/resize,w_W,h_H, so toThumbnailUrl produces w_300,h_300.
        val result = Uri.parse(url!!)
            .setQueryParam(X_OSS_PROCESS, "image/resize,w_$width,h_$height")
            .toString()
        Logger.log(TAG, "resize $result")
        return result
    }

}
