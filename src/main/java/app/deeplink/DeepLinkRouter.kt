/*
 * Routes app deep links to screens and web pages. At startup it maps a fixed list of links, plus
 * wildcard paths under lagofun, to the web page dispatch screen, and adds a popup interceptor.
 * runInterceptors gives registered interceptors the first chance to consume a link. createIntent
 * turns a matched link into an explicit Intent for its registered activity. Web addresses come
 * from a language-keyed cached map of link patterns to H5 pages, and the link's query parameters
 * are carried over, optionally with the user's id and gender.
 */
package app.deeplink

import account.hasValidId
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import app.core.GameCore
import app.h5.H5Links
import app.deeplink2.DeepLink
import app.language.LanguageUtils
import app.webbridge2.WebNavigator
import com.soldavik.android.core.webview.WebPageDispatchActivity

object DeepLinkRouter : UriHandler {

    /**
     * activityRoutes keeps link patterns with their activity classes and optional intent
     * suppliers, found by match index; popupRoutes is read by isRoutable and getPopupHandler.
     */
    val activityRoutes = UriRouter()
    val popupRoutes = UriRouter()

    /**
     * 拦截器列表
     */
    private val interceptors = mutableListOf<LinkInterceptor>()

    init {
        // getLinkMap gives each of these links a web address, except openUrl.
        listOf(
            "soldavik://soldavik.com/settings/feedback",
            "soldavik://soldavik.com/settings/terms",
            "soldavik://soldavik.com/settings/privacy",
            "soldavik://soldavik.com/openUrl",
            "soldavik://soldavik.com/recharge",
            "soldavik://soldavik.com/recharge/heart",
            "soldavik://soldavik.com/balance_gem",
            "soldavik://soldavik.com/qrcode/withdraw",
            "soldavik://soldavik.com/shop",
            "soldavik://soldavik.com/task",
            "soldavik://soldavik.com/sign",
            "soldavik://soldavik.com/career_task",
            "soldavik://soldavik.com/ludorule",
            "soldavik://soldavik.com/ludoteamrule",
        ).forEach {
            activityRoutes.registerActivityForUri(WebPageDispatchActivity::class.java, Uri.parse(it))
        }

        // 通配路径，1到10级
        for (len in 1..10) {
            val templateUrl = "soldavik://soldavik.com/lagofun/${("*".repeat(len).split("").drop(1).dropLast(1)).joinToString("/")}"
            activityRoutes.registerActivityForUri(WebPageDispatchActivity::class.java, Uri.parse(templateUrl))
        }

        // 弹窗路由
        registerPopupInterceptor()
    }

    /**
     * Returns the object itself, so Java code can reach it through a static-style call.
     */
    @JvmStatic
    fun getInstance(): DeepLinkRouter {
        return this
    }

    /**
     * A string that fails to parse becomes null, so the result is false instead of an exception.
     */
    fun isRoutableString(uriStr: String?): Boolean {
        return isRoutable(try {
            uriStr?.toUri()
        } catch (_: Exception) {
            null
        })
    }

    fun isRoutable(uri: Uri?): Boolean {
        if (uri == null) return false
        // matchUri returns -1 for no match, and a match in either router is enough.
        return (activityRoutes.matchUri(uri) != -1) || (popupRoutes.matchUri(uri) != -1)
    }

    fun isSupportedScheme(scheme: String?): Boolean {
        // The app's schemes are taken as one, the scheme its routes are kept under.
        return activityRoutes.schemes.contains(if (scheme in DeepLink.APP_SCHEMES) DeepLink.SCHEME else scheme)
    }

    /**
     * 路由uri（处理路由信息）→ intent
     * @return Intent
     */
    override fun createIntent(context: Context, link: Uri, intent: Intent?): Intent? {
        // The screen gets the link in the app's one form.
        val uri = DeepLink.appLink(link)
        // The normalized link is matched; -1 means no activity route, so the caller gets null.
        val index = activityRoutes.matchUri(uri)
        if (index == -1) return null

        // activities and intentSuppliers are parallel lists read at the same match index.
        val matchActivityCls = activityRoutes.activities[index]
        val matchSupplier = activityRoutes.intentSuppliers[index]
        if (matchActivityCls != null) {
            if (matchSupplier != null) {
                // A registered supplier builds the Intent itself and receives the caller's intent,
                // if any.
                return matchSupplier.invoke(context, uri, matchActivityCls, intent)
            }
            // Otherwise the caller's intent is reused, or a new one is made. Its action is forced
            // to VIEW, its data is set to the normalized link, and it is made explicit for the
            // matched class.
            return (intent ?: Intent(Intent.ACTION_VIEW, uri)).apply {
                action = Intent.ACTION_VIEW
                data = uri
                setClass(context, matchActivityCls)
            }
        }
        // A match whose slot has no activity class yields no Intent.
        return null
    }

    /**
     * 拦截器链
     */
    fun runInterceptors(context: Context, uri: Uri?): Boolean {
        val link = uri?.let { DeepLink.appLink(it) }
        // Interceptors run in registration order, and the popup interceptor is added first at
        // init. The first one to return true stops the chain, and a null uri reaches each one as
        // null.
        interceptors.forEach { if (it.intercept(context, link)) return true }
        return false
    }

    fun getPopupHandler(context: Context, uri: Uri): ((Context, Uri) -> Boolean)? {
        val index = popupRoutes.matchUri(uri)
        if (index != -1) {
            return popupRoutes.predicates[index]
        }
        return null
    }

    fun addInterceptor(interceptor: LinkInterceptor) {
        // A duplicate instance is added again and would run twice.
        interceptors += interceptor
    }

    fun removeInterceptor(interceptor: LinkInterceptor) {
        // Removes only the first entry equal to the given instance.
        interceptors -= interceptor
    }

    /**
     * 弹窗路由拦截器
     */
    fun registerPopupInterceptor() {
        // The lambda is not kept, so removeInterceptor cannot remove it. Each further call to
        // registerPopupInterceptor adds another copy.
        addInterceptor { context, uri ->
            tryOpenPopup(context, uri)
        }
    }

    @JvmStatic
    fun tryOpenPopup(context: Context, uri: Uri?): Boolean {
        // Only a FragmentActivity with a non-null link can show a popup; any other case returns
        // false so the next interceptor gets the link.
        if (context is FragmentActivity && uri != null) {
            val url = resolveUrl(uri)
            if (!url.isNullOrEmpty()) {
                val popupType = uri.getQueryParameter("xl_popup_type")
                // A value such as "dialog_center" or "popup" qualifies; a missing or different
                // xl_popup_type leaves the link unhandled even when a web address exists.
                if (popupType?.startsWith("dialog") == true || popupType?.startsWith("popup") == true) {
                    // 以弹窗形式打开网页
                    WebNavigator.openLink(context, url, 2, uri.getQueryParameter("from"))
                    // Returning true ends the interceptor chain.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Pattern-to-address map, built lazily by getLinkMap.
     */
    private var linkCache: UriValueMap<String>? = null

    /**
     * Language code the cached map was built for.
     */
    private var linkCacheKey: String? = null

    fun getLinkMap(): UriValueMap<String> {
        val currLang = LanguageUtils.getCurrentLanguageCode()
        // A map built for a different language code is not reused and is rebuilt below.
        if (linkCache != null && linkCacheKey == currLang) {
            return linkCache as UriValueMap<String>
        }
        linkCacheKey = currLang

        val urlMap = UriValueMap<String>()
        val h5Links = H5Links
        urlMap.addPattern("soldavik://soldavik.com/settings/terms", h5Links.termsOfUse())
        urlMap.addPattern("soldavik://soldavik.com/settings/privacy", h5Links.privacyPolicy())
        urlMap.addPattern("soldavik://soldavik.com/settings/feedback", h5Links.feedback())

        urlMap.addPattern("soldavik://soldavik.com/recharge", h5Links.pay())
        urlMap.addPattern("soldavik://soldavik.com/recharge/heart", h5Links.recharge())
        urlMap.addPattern("soldavik://soldavik.com/balance_gem", h5Links.balanceGem())
        urlMap.addPattern("soldavik://soldavik.com/shop", h5Links.store())
        urlMap.addPattern("soldavik://soldavik.com/task", h5Links.task())
        urlMap.addPattern("soldavik://soldavik.com/sign", h5Links.sign())
        urlMap.addPattern("soldavik://soldavik.com/career_task", h5Links.careerList())
        urlMap.addPattern("soldavik://soldavik.com/ludorule", h5Links.rule())
        urlMap.addPattern("soldavik://soldavik.com/ludoteamrule", h5Links.rule2())
        urlMap.addPattern("soldavik://soldavik.com/qrcode/withdraw", h5Links.releaseConfirm())
        linkCache = urlMap
        return linkCache as UriValueMap<String>
    }

    /**
     * → web uri
     */
    fun resolveUrl(uri: Uri): String? {
        // The fixed pattern map is tried first. With no entry or an empty address,
        // H5Links.resolveDeepLink decides the result.
        val url = getLinkMap().getValue(uri)
        if (url.isNullOrEmpty()) {
            return H5Links.resolveDeepLink(uri)
        }
        return buildWebUrl(uri, url).toString()
    }

    /**
     * Example: for a shop link with from=home&xl_need_userinfo=1, the store address gets gender
     * and user_id first and then from=home. The flag itself and any key in excludes are dropped.
     */
    fun buildWebUrl(schemeUri: Uri, baseUrl: String, excludes: Set<String> = emptySet()): Uri {
        val builder = baseUrl.toUri().buildUpon()
        // 上下文用户信息处理 约定key = xl_need_userinfo=1
        if (schemeUri.getQueryParameter("xl_need_userinfo") == "1") {
            appendUserInfo(builder)
        }

        // 透传字段
        val keys = schemeUri.queryParameterNames.toMutableSet()

        // 排除上下文用户信息
        keys.removeAll(listOf("xl_need_userinfo"))

        // 排除外部定制的透传字段
        keys.removeAll(excludes)

        if (keys.isNotEmpty()) {
            for (key in keys) {
                // getQueryParameter gives only the first value of a repeated key, so each key is
                // appended once.
                builder.appendQueryParameter(key, schemeUri.getQueryParameter(key))
            }
        }

        return builder.build()
    }

    fun appendUserInfo(webUri: Uri.Builder) {
        // The !! throws when GameCore has no config, so this needs the core to be set up first.
        val userInfo = GameCore.getInstance().config!!.getSessionInfo()
        // A session without a valid id adds nothing to the address.
        if (userInfo.hasValidId()) {
            webUri.apply {
                appendQueryParameter("gender", userInfo.gender.toString())
                appendQueryParameter("user_id", userInfo.userId.toString())
            }
        }
    }

}
