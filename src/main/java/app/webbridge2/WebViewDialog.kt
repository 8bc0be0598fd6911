package app.webbridge2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import wendu.dsbridge.DWebView

/**
 * A web page shown in a dialog over the current screen, with the given JS objects added to its
 * bridge (map key = namespace, "" = the default one).
 */
class WebViewDialog : DialogFragment() {
    private var url: String = ""
    private var referer: String? = null
    private var jsonParams: String? = null
    private var fullScreen: Boolean = false
    private var jsObjects: Map<String, Any>? = null
    private var webView: DWebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val web = DWebView(requireContext())
        web.settings.javaScriptEnabled = true
        jsObjects?.forEach { (namespace, obj) ->
            @Suppress("UNCHECKED_CAST")
            (obj as? webhost.FragmentHost<androidx.fragment.app.Fragment>)?.host = this // fragment-hosted APIs (GameWebJsApi) act for this dialog
            web.addJavascriptObject(obj, namespace)
        }
        webView = web
        val ref = referer
        if (ref.isNullOrEmpty()) web.loadUrl(url) else web.loadUrl(url, mapOf("Referer" to ref))
        return web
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
