/*
 * Routes links and web content. Strings that DeepLinks recognizes go to DeepLinkRouter, and other
 * non-empty strings go to WebNavigator. A Uri with an http or https scheme reuses that string
 * path, while any other scheme falls back to launching the app itself. The web-dialog helpers
 * build WebViewDialog instances with a fresh BridgeContext's game JS objects. Some helpers show
 * the dialog at once; createWebFragmentSimple only creates it, leaving showFragmentIfNotAdded to
 * attach it later.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.webbridge2.BridgeContext
import app.webbridge2.WebNavigator
import app.webbridge2.WebViewDialog
import app.deeplink2.DeepLink
import router.DeepLinkRouter

/**
 * 导航工具类
 */
object Navigator {

    /**
     * 创建Web Fragment
     * @param webUrl Web页面URL地址
     */
    @JvmStatic
    fun createWebFragment(activity: Activity, webUrl: String): WebViewDialog? {
        return createWebFragmentWithParams(activity, webUrl)
    }

    /**
     * 创建Web Fragment, 并且可以指定额外参数
     */
    @JvmStatic
    fun createWebFragmentWithParams(
        activity: Activity,
        webUrl: String,
        jsonParams: String? = null,
    ): WebViewDialog? {
        // The cast throws ClassCastException when the activity is not a FragmentActivity, and
        // createWebFragmentFromActivity casts the same way.
        return WebViewDialog.showWebDialog(
            activity as FragmentActivity,
            webUrl,
            jsonParams,
            BridgeContext(activity).createGameJsObjects(),
        )
    }

    /**
     * 创建Web Fragment
     */
    @JvmStatic
    fun createWebFragmentFromActivity(activity: Activity, webUrl: String): WebViewDialog? {
        return WebViewDialog.showNewDialog(
            activity as FragmentActivity,
            webUrl,
            "",
            BridgeContext(activity).createGameJsObjects(),
            true,
        )
    }

    /**
     * 创建Web Fragment 实例
     */
    @JvmStatic
    fun createWebFragmentSimple(activity: Activity, webUrl: String): WebViewDialog {
        return WebViewDialog.createInstance(
            webUrl,
            "",
            BridgeContext(activity).createGameJsObjects(),
            true,
        )
    }

    /**
     * 显示Web Fragment (不存在才创建)
     * @param dialogFragment 新创建的DialogFragment
     */
    @JvmStatic
    fun showFragmentIfNotAdded(activity: FragmentActivity, dialogFragment: WebViewDialog?) {
        // Null and already-added dialogs are skipped, so calling this twice with the same instance
        // shows it only once.
        if (dialogFragment != null && !dialogFragment.isAdded) {
            WebViewDialog.showFragment(activity, dialogFragment)
        }
    }

    /**
     * 打开URL，net会打开网页，deeplink尝试调用对应App功能。
     *
     * @param context      Context
     * @param webUrl   网页，deeplink
     */
    @JvmStatic
    fun openUrl(context: Context, webUrl: String) {
        openUrlWithSource(context, webUrl)
    }

    /**
     * 打开URL（支持来源埋点），net会打开网页，deeplink尝试调用对应App功能。
     *
     * @param context      Context
     * @param webUrl   网页，deeplink
     * @param from     来源埋点
     */
    @JvmStatic
    fun openUrlWithSource(context: Context, webUrl: String, from: String? = "other") {
        // An empty string is ignored. An explicit null source is replaced by "other" before it
        // reaches WebNavigator.
        if (webUrl.isEmpty()) {
            return
        }

        if (app.deeplink2.DeepLinks.isDeepLinkString(webUrl)) {
            // The Boolean from tryOpenInApp is discarded, so a deep link with no matching page
            // opens nothing here and is not retried as a web link.
            tryOpenInApp(context, webUrl)
        } else {
            WebNavigator.openLink(context, webUrl, 1, from ?: "other")
        }
    }

    /**
     * 打开内部deeplink
     * @return true 打开了Deeplink页面，否则没有找到对应的Deeplink页面。
     */
    @JvmStatic
    fun tryOpenInApp(context: Context, uri: String?): Boolean {
        return DeepLinkRouter.openInApp(context, uri)
    }

    /**
     * 打开deeplink, http调用对于网页。
     * @param context Context
     * @param uri 链接
     * @return true 以网页打开或启动了应用，否则 false。
     */
    @JvmStatic
    fun openDeepLink(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        // The scheme comparison is case-insensitive, so "HTTPS" also takes the web path; a Uri
        // without a scheme goes to the else branch.
        if (setOf("http", "https").contains(uri.scheme?.lowercase())) {
            // The string goes through openUrlWithSource, so it can still be routed as a deep link
            // if DeepLinks recognizes it; true is returned either way.
            openUrlWithSource(context, uri.toString(), "")
            return true
        } else {

            if (!tryOpenUri(context, uri)) {
                // 最后启动应用
                context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Try to open an [uri].
     */
    @JvmStatic
    fun tryOpenUri(context: Context, uri: Uri?): kotlin.Boolean {
        return DeepLinkRouter.openUri(context, uri)
    }
}
