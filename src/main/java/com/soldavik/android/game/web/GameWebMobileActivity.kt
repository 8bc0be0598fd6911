package com.soldavik.android.game.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.callback.JsEvaluator
import app.ludo.AssetLoaderRegistry
import app.ludo.GameUpdateManager
import app.webbridge2.BridgeContext
import com.soldavik.android.R
import com.soldavik.android.im.chat.sheet.BaseParentSheet
import wendu.dsbridge.DWebView

/**
 * Runs the game as an H5 web-mobile page in a WebView, with a container (R.id.fragment_container)
 * over it for the native entry panels. The page comes from the game's asset package: the installed
 * archive when one is current, else the packaged assets (GameUpdateManager); a link with a web
 * scheme is loaded as it is. Other links (app scheme) are kept as the intent's data for the panels.
 * The page reaches the app through the base JS objects (ludo.client and the others), as web pages do.
 */
open class GameWebMobileActivity : AppCompatActivity() {

    lateinit var webView: DWebView
        private set

    /** The JS API objects of the page, by namespace, and the script evaluator that calls the page. */
    val jsApiRegistry = JsApiRegistry()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = DWebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = GameWebViewClient(this)
        BridgeContext(this).createBaseMap().forEach { (namespace, api) -> jsApiRegistry.register(api, namespace) }
        val root = FrameLayout(this)
        root.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val container = FrameLayout(this)
        container.id = R.id.fragment_container
        root.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An open sheet (over the page and the entry panels) takes back first and closes.
                if (!BaseParentSheet.handleBackPress(this@GameWebMobileActivity, true)) handleBackPress()
            }
        })
        webView.loadUrl(pageUrl(intent))
    }

    /** The page to load: a web link given to the activity, else the game's index page. */
    open fun pageUrl(intent: Intent?): String {
        val link = intent?.getStringExtra(EXTRA_URL)
        val scheme = link?.let { Uri.parse(it).scheme }
        return if (scheme == "http" || scheme == "https" || scheme == "file") link!! else GameUpdateManager.getCurrentGameUrl()
    }

    fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Back: the page steps back in its history if it can, else the activity closes. */
    open fun handleBackPress() {
        if (tryInterceptBackPress()) return
        closeActivity()
    }

    fun tryInterceptBackPress(): Boolean {
        if (this::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    open fun closeActivity() {
        finish()
    }

    override fun onDestroy() {
        if (this::webView.isInitialized) {
            webView.destroy()
        }
        super.onDestroy()
    }

    inner class JsApiRegistry {
        val apis = LinkedHashMap<String, Any>()

        fun register(api: Any, namespace: String) {
            apis[namespace] = api
            webView.addJavascriptObject(api, namespace)
        }

        fun createScriptEvaluator(): JsEvaluator = object : JsEvaluator {
            override fun evaluateJavascript(script: String?) {
                if (!script.isNullOrEmpty() && !isDestroyed) {
                    webView.evaluateJavascript(script)
                }
            }
        }
    }

    /** Answers the page's requests from the game's asset package (installed archive first). */
    class GameWebViewClient(val context: Context) : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
            return intercept(request.url)
        }

        fun intercept(url: Uri): WebResourceResponse? {
            GameUpdateManager.initLoaderConfig(context)?.interceptUri(url)?.let { return it }
            AssetLoaderRegistry.getInstance().ensureAssetLoader(context)
            return AssetLoaderRegistry.getInstance().interceptUri(url)
        }
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun createIntent(context: Context, url: String?, extras: Bundle?, cls: Class<out Activity>): Intent {
            val intent = Intent(context, cls)
            if (!url.isNullOrEmpty()) {
                intent.putExtra(EXTRA_URL, url)
                intent.data = Uri.parse(url)
            }
            if (extras != null) {
                intent.putExtras(extras)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        @JvmStatic
        fun launchWithDefaultBundle(context: Context, url: String?, cls: Class<out Activity>) {
            context.startActivity(createIntent(context, url, null, cls))
        }
    }
}
