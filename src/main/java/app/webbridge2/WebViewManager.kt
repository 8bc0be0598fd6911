/*
 * setup runs its steps in this order: it initializes H5AssetsLoader, builds the host
 * configuration, hands it to JsApiRegistry, registers openByType as the WebOpener handler, and
 * then installs service-worker asset interception. Callback2 is the host the registry calls back
 * into. It builds each page's JavaScript API map from a fresh BridgeContext, supplies the allowed
 * hosts and rewrites the user agent. Activity results are passed on to every module through
 * ModuleRegistry.
 */
package app.webbridge2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.ludo.AssetLoaderRegistry
import app.callback.WebViewCore
import com.soldavik.android.core.webview.AppWebBrowserActivity
import config.AppConfig
import app.core.ModuleRegistry
import config2.DebugFlags
import app.h52.H5AssetsLoader
import logging.Logger
import app.common.Navigator
import web.assets.ServiceWorkerResourceLoader
import webhost.JsApiRegistry
import wendu.dsbridge.DWebView

/**
 * Sets up the web component: the JS bridge configuration, debug options
 * and how web links are opened.
 */
object WebViewManager {

    fun setup(context: Context) {
        H5AssetsLoader.getInstance().initialize(context)
        val ixdaTo = JsApiRegistry.ActivityBoundHost()
            .setSystemSchemes(arrayOf("tel"))
            .setAppSchemes(arrayOf("alipays", "weixin", "soldavik"))
            .setBrowserActivity(AppWebBrowserActivity::class.java)
            .setEnabled(true)
            .setResourceLoader(H5AssetsLoader.getInstance())
            .setHost(Callback2())
            .setActivityResultListener { activity, requestCode, resultCode, data ->
                onActivityResult(activity, requestCode, resultCode, data)
            }

        // enableDebug is applied to the configuration before registry.init receives it, so debug
        // mode is settled before that call.
        if (DebugFlags.DEBUG) {
            ixdaTo.enableDebug()
        }

        val registry = JsApiRegistry.getInstance()
        registry.init(ixdaTo)

        if (DebugFlags.DEBUG) {
            // Any exception from enabling WebView content debugging is ignored, so setup still
            // reaches initServices.
            try {
                WebView.setWebContentsDebuggingEnabled(true)
            } catch (_: Exception) {

            }
        }

        // Every navigation that WebOpener requests is routed to openByType with its context,
        // numeric type and params.
        WebOpener.getInstance().setOpenHandler {
                navContext, navType, params ->  openByType(navContext, navType, params)
        }

        initServices(context)
    }

    /**
     * Initializes the asset loader and registers it as the service worker client.
     */
    private fun initServices(context: Context) {
        AssetLoaderRegistry.getInstance().ensureAssetLoader(context)
        ServiceWorkerResourceLoader.installDefaultClient()
        // AssetLoaderRegistry is an interceptor, not a ServiceWorkerClientCompat, so it is added as one.
        ServiceWorkerResourceLoader.getInstance()
            .addInterceptor(AssetLoaderRegistry.getInstance())
    }

    /**
     * A new BridgeContext is built for every callback, so each page's API objects are bound to the
     * activity passed in that call.
     */
    private class Callback2 : JsApiRegistry.FragmentHost {

        override fun isEnabled(): Boolean {
            return false
        }

        override fun onLoadResult(
            activity: Activity?,
            url: String?,
            scheme: String?,
            success: Boolean
        ) {
            if (!success) {
                Logger.debug("AppWebView", scheme)
            }
        }

        override fun jsObjectsWithWebView(activity: Activity, webView: DWebView): Map<String, Any> {
            return BridgeContext(activity)
                .createWebJsObjects(activity, webView)
        }

        /**
         * Basic pages get the registry's IM API set, copied into a mutable map, rather than the
         * createBaseMap set.
         */
        override fun jsObjectsBasic(activity: Activity?, webView: WebViewCore?): Map<String, Any> {
            return BridgeContext(activity = activity)
                .createMutableBaseMap()
        }

        override fun jsObjectsForFragment(activity: Activity, fragment: Fragment): Map<String, Any> {
            return BridgeContext(activity = activity)
                .createGameJsObjects()
        }

        override fun filterUrl(url: String): String {
            Logger.debug("AppWebView", "getCurrentUrl: $url")
            return url
        }

        override fun allowedHosts(): List<String>? {
            // A set removes duplicates between the two fixed hosts and AppConfig's whitelist
            // before it is returned as a list.
            val hosts = mutableSetOf<String>()
            hosts.add("https://app-main.example")
            hosts.add("https://app-partner.example")
            hosts.addAll(AppConfig.getJsApiWhiteHosts())
            return hosts.toList()
        }

        override fun configureSettings(settings: WebSettings) {
            val ua = settings.userAgentString
            // Removes the "Version/4.0" token before the app tag is appended; "A Version/4.0 B"
            // becomes "A  B" plus a space and the tag, keeping both spaces that surrounded the
            // token.
            settings.userAgentString = decorateUserAgent(ua.replace("Version/4.0", ""))
        }
    }


    /**
     * Type 1 and any unknown type open the app browser. Type 2 uses Navigator with params.extra
     * only when the context is an Activity, and falls back to the browser otherwise. Type 3 goes
     * to WebNavigator. The result is true in every case.
     */
    fun openByType(context: Context?, type: Int, params: OpenParams): Boolean {
        when (type) {
            1 -> {
                openInBrowser(context, params.url)
            }
            2 -> {
                if (context is Activity) {
                    Navigator.openUrlWithSource(context, params.url, params.extra)
                } else {
                    openInBrowser(context, params.url)
                }
            }
            3 -> {
                WebNavigator.tryStartUrl(context, params.url)
            }
            else -> {
                openInBrowser(context, params.url)
            }
        }
        return true
    }

    private fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        ModuleRegistry.dispatchToAllModules(activity, requestCode, resultCode, data)
    }


    fun openInBrowser(context: Context?, url: String) {
        WebBrowser.openInBrowser(context, url)
    }

    internal fun decorateUserAgent(ua: String): String {
        return WebBrowser.decorateUserAgent(ua)
    }
}
