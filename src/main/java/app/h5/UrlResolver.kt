package app.h5

import android.net.Uri
import android.text.TextUtils
import app.language.LanguageUtils
import app.locale.LocalizedText

/** 从 URL 解析出多页面 H5 URL，并按 key_offline 合并三方参数 */
// H5Links calls these as UrlResolver.x(...), so they sit in an object of that name.
object UrlResolver {

fun resolveMultiPageOffline(key: String, url: String): String {
    // Only the path and query of the incoming URL are kept; its host is replaced by the bundled
    // asset host.
    return mergeQueryParams(key + "_offline", H5Urls.multiPageUrl(Uri.parse(url).getEncodedPath() ?: "", Uri.parse(url).getEncodedQuery()))
}

/** 从 URL 解析出 ludoUrl，并按 key_offline 合并三方参数 */
fun resolveLudoOffline(key: String, url: String): String {
    // The whole incoming path becomes the hash route, e.g. "/game/x" gives "index.html#/game/x".
    return mergeQueryParams(key + "_offline", H5Urls.ludoUrl(Uri.parse(url).getEncodedPath() ?: "", Uri.parse(url).getEncodedQuery()))
}

/** 从多语言 Map 中取当前语言的 URL，然后按多页面离线地址处理并合并三方参数 */
fun resolveMultiPageFromMap(key: String, urlMap: MutableMap<String, String>): String {
    var url = LocalizedText(urlMap).findText(LanguageUtils.getCurrentLanguageCode())
    // An empty or missing localized entry falls back to the map's first value in iteration order,
    // then to "".
    if (TextUtils.isEmpty(url)) {
        url = urlMap.values.firstOrNull() ?: ""
    }
    return resolveMultiPageOffline(key, url ?: "")
}

/** 合并第三方参数：ThirdAppIdRepo 的参数为主，传入 URL 中 ThirdAppIdRepo 没有的补上 */
fun mergeQueryParams(key: String, url: String): String {
    val thirdAppIdStr: String = ThirdAppIdRepo.getString(key) ?: ""
    // With no stored third-party URL, the input URL is returned unchanged.
    if (TextUtils.isEmpty(thirdAppIdStr)) return url

    val gameUri = Uri.parse(url)
    val apiUri = Uri.parse(thirdAppIdStr)

    // API 返回的参数名集合（主导）
    val apiParamNames: MutableSet<String?> = apiUri.getQueryParameterNames()

    // 以 API 返回的为基础，补上传入 URL 中有但 API 没有的参数
    val builder = apiUri.buildUpon()
    for (name in gameUri.getQueryParameterNames()) {
        // On a name clash the stored value wins; only names the stored URL lacks are appended, and
        // only each name's first value is copied.
        if (!apiParamNames.contains(name)) {
            builder.appendQueryParameter(name, gameUri.getQueryParameter(name))
        }
    }
    // The result keeps the stored URL's scheme, host and path; only query parameters are taken
    // from the input URL.
    return builder.toString()
}

/** 从多语言 Map 中取当前语言的 URL，然后合并三方参数 */
fun resolveLudoFromMap(key: String, urlMap: MutableMap<String, String>): String {
    var url = LocalizedText(urlMap).findText(LanguageUtils.getCurrentLanguageCode())
    if (TextUtils.isEmpty(url)) {
        url = urlMap.values.firstOrNull() ?: ""
    }
    return mergeQueryParams(key, url ?: "")
}
}
