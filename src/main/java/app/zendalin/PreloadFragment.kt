/*
 * Loads a URL into an off-screen DWebView held by a fragment with no view, so the page is warm
 * before it is shown. showPreload adds at most one instance per URL, tagged by the URL's MD5.
 * onCreate builds the WebPageController and loads the stored URL, and the lifecycle callbacks
 * forward pause, resume and visibility to the page. A page error or a dismiss removes the fragment
 * through close.
 */
package app.zendalin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.codec.md5HexOfString
import app.webbridge2.DialogLifecycleListener
import app.webbridge2.ErrorPage
import app.webbridge2.WebPageController
import logging.Logger
import wendu.dsbridge.DWebView

/**
 * 预加载
 */
internal open class PreloadFragment : Fragment(), DialogLifecycleListener {
    /**
     * 参数常量
     */
    companion object {
        const val KEY_URL = "url"

        fun showPreload(activity: FragmentActivity, url: String?) {
            if (url.isNullOrEmpty()) {
                return
            }
            val keyUrl = url
            // The tag depends only on the URL, so a second request for the same URL finds the
            // fragment already added.
            val preloadWebFragmentTag = "ZendaLinFragment_" + md5HexOfString(keyUrl)
            val fragmentManager = activity.supportFragmentManager
            val fragment = fragmentManager.findFragmentByTag(preloadWebFragmentTag)
            if (fragment?.isAdded == true) {
                return
            }
            val preloadFragment = newInstance(keyUrl)
            // The fragment is added without a container, so it has no visible view; the commit
            // runs immediately, so a later findFragmentByTag already sees it.
            fragmentManager.beginTransaction().add(preloadFragment, preloadWebFragmentTag).commitNowAllowingStateLoss()
        }

        fun newInstance(
            url: String? = null,
        ): PreloadFragment {
            val bundle = Bundle(9).apply {
                putString(KEY_URL, url)
            }
            return PreloadFragment().apply {
                arguments = bundle
            }
        }
    }

    private var webController: WebPageController? = null

    private var closed: Boolean = false

    /**
     * 预加载url
     */
    private var url: String? = null

    /**
     * 初始化预加载webview
     */
    private fun initWebView() {
        // This does nothing unless onCreate has already set webController, and it needs an
        // attached activity because of requireActivity.
        webController?.apply {
            webView = DWebView(requireActivity())
            setErrorView(
                object : ErrorPage {
                    override fun show() {
                        this@PreloadFragment.close()
                    }

                    override fun hideDelayed() {
                        // Preload mode: ignore hide requests
                    }

                    override fun setRetryListener(listener: View.OnClickListener?) {
                        // Preload mode: ignore retry listeners
                    }
                }
            )
            // The WebView is wired up before loadUrl so that resources, clients and JS objects are
            // in place for the first page.
            bindWebResources()
            setupWebClients()
            injectJsObjects(requireActivity())
            loadUrl(url)
        }
        Logger.d(TAG, "H5 Preload load url = $url")
    }

    /**
     * 关闭预加载
     */
    fun close() {
        Logger.d(TAG, "H5 Preload close url = $url")
        closed = true
        // commitNowAllowingStateLoss removes the fragment at once and does not throw if the
        // activity state is already saved.
        parentFragmentManager.beginTransaction()
            .remove(this)
            .commitNowAllowingStateLoss()
    }

    /**
     * 重新设置预加载url
     */
    fun setUrl(url: String?) {
        this.url = url
        // The URL is also written into arguments so that a recreated fragment loads the new URL in
        // onCreate.
        arguments?.putString(KEY_URL, url)
        if (isAdded) {
            webController?.loadUrl(url)
            Logger.d(TAG, "H5 Preload load url = $url")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webController = WebPageController(null, this)
        url = arguments?.getString(KEY_URL)
        initWebView()
    }

    override fun onDestroy() {
        // Visibility is reported as hidden before the WebView is destroyed or paused, and onResume
        // reverses that order.
        webController?.dispatchVisibilityChange(false)
        webController?.webView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        webController?.dispatchVisibilityChange(false)
        webController?.webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webController?.webView?.onResume()
        webController?.dispatchVisibilityChange(true)
    }

    override fun onDismiss() {
        if (isAdded && !isDetached) {
            close()
        }
    }

    override fun onShow() {
        if (isAdded && !isDetached) {
        }
    }
}
