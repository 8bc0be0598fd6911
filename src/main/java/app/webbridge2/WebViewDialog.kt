package app.webbridge2

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import webhost.IxdaToAware
import webhost.JsApiRegistry
import wendu.dsbridge.DWebView

/**
 * A web page shown in a dialog over the current screen, with the given JS objects (or, without
 * any, the registry's objects for a page fragment) added to its bridge while it shows an allowed
 * URL (map key = namespace, "" = the default one); its requests go through the registry's
 * interceptor, which serves the bundled H5 assets.
 */
class WebViewDialog : DialogFragment(), DialogLifecycleListener {
    private var url: String = ""
    private var referer: String? = null
    private var jsonParams: String? = null
    private var fullScreen: Boolean = false
    private var jsObjects: Map<String, Any>? = null
    private var webView: DWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            url = it.getString("url") ?: url
            referer = it.getString("referer")
            jsonParams = it.getString("jsonParams")
            fullScreen = it.getBoolean("fullScreen", fullScreen)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
        outState.putString("referer", referer)
        outState.putString("jsonParams", jsonParams)
        outState.putBoolean("fullScreen", fullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = DWebView(requireContext())
        web.settings.javaScriptEnabled = true
        if (jsObjects == null) jsObjects = JsApiRegistry.getInstance().getFragmentJsObjects(requireActivity(), this)
        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = bindJsObjects(web, url)

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                JsApiRegistry.getInstance().getInterceptor()?.shouldInterceptRequest(request)
        }
        bindJsObjects(web, url)
        webView = web
        val ref = referer
        if (ref.isNullOrEmpty()) web.loadUrl(url) else web.loadUrl(url, mapOf("Referer" to ref))
        return web
    }

    /** Adds the JS objects for an allowed URL (JsApiRegistry's hosts) and takes them away for any other. */
    private fun bindJsObjects(web: DWebView, pageUrl: String?) {
        val allowed = JsApiRegistry.getInstance().isAllowedUrl(pageUrl ?: "")
        jsObjects?.forEach { (namespace, obj) ->
            if (!allowed) return@forEach web.removeJavascriptObject(namespace)
            @Suppress("UNCHECKED_CAST")
            (obj as? webhost.FragmentHost<androidx.fragment.app.Fragment>)?.host = this // fragment-hosted APIs (GameWebJsApi) act for this dialog
            (obj as? IxdaToAware)?.setIxdaTo(web.ixdaTo)
            web.addJavascriptObject(obj, namespace)
        }
    }

    /** The extra JSON the opener passed; the page reads it through jsGetGameInfo. */
    fun getH5ExtraData(): String? = jsonParams

    override fun onStart() {
        super.onStart()
        val height = if (fullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "WebViewDialog"

        @JvmStatic
        fun createInstance(url: String, referer: String?, jsObjects: Map<String, Any>?, fullScreen: Boolean): WebViewDialog =
            WebViewDialog().also {
                it.url = url
                it.referer = referer
                it.jsObjects = jsObjects
                it.fullScreen = fullScreen
            }

        @JvmStatic
        fun showFragment(activity: FragmentActivity, dialog: WebViewDialog) {
            val fm = activity.supportFragmentManager
            if (activity.isFinishing || fm.isStateSaved) return
            dialog.show(fm, TAG)
        }

        @JvmStatic
        fun showNewDialog(activity: FragmentActivity, url: String, referer: String?, jsObjects: Map<String, Any>?, fullScreen: Boolean): WebViewDialog? {
            if (activity.isFinishing) return null
            return createInstance(url, referer, jsObjects, fullScreen).also { showFragment(activity, it) }
        }

        @JvmStatic
        fun newDialog(activity: FragmentActivity, url: String, referer: String?, jsObjects: Map<String, Any>?): WebViewDialog? =
            showNewDialog(activity, url, referer, jsObjects, false)

        @JvmStatic
        fun showWebDialog(activity: FragmentActivity, url: String, jsonParams: String?, jsObjects: Map<String, Any>?): WebViewDialog? {
            if (activity.isFinishing) return null
            return createInstance(url, null, jsObjects, false).also {
                it.jsonParams = jsonParams
                showFragment(activity, it)
            }
        }
    }
}
