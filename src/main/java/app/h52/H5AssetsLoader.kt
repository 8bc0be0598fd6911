/*
 * A singleton request interceptor that serves H5 pages to registered WebViews from local assets
 * and downloaded archives. initialize builds the default loaders once and hands an install
 * listener to H5AssetsUpdater. Each archive the listener reports becomes a WebViewAssetLoader for
 * one domain and path. That loader is stored by package id, so installing the same package again
 * swaps out the previous loader. A WebView must go through registerWebView before its requests
 * reach any of these loaders.
 */
package app.h52

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import app.h5.H5Urls
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import web.assets.WebRequestInterceptor
import web.assets.WebResourceInterceptors

object H5AssetsLoader : WebResourceInterceptors() {
    private const val TAG = "H5AssetsLoader"
    private val loaders = mutableMapOf<String, WebViewAssetLoader>()

    @JvmStatic
    fun getInstance(): H5AssetsLoader {
        return this
    }


    fun registerWebView(webView: WebView) {
        WebRequestInterceptor.attachTo(webView)
        WebRequestInterceptor.interceptorsOf(webView)?.let {
            // The interceptor is removed before it is added, so calling this twice for the same
            // WebView leaves one entry, not two.
            it.removeInterceptor(this)
            it.addInterceptor(this)
        }
    }

    fun unregisterWebView(webView: WebView) {
        WebRequestInterceptor.interceptorsOf(webView)?.let {
            it.removeInterceptor(this)
        }
    }

    override fun interceptUri(url: Uri): WebResourceResponse? {
        Logger.log(TAG, "shouldInterceptRequest: $url")
        return super.interceptUri(url)
    }

    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        Logger.log(TAG, "shouldInterceptRequest: ${request.url}")
        return super.shouldInterceptRequest(request)
    }

    private fun registerLoader(packageId: String, loader: WebViewAssetLoader) {
        val exists = loaders[packageId]
        // If the package was installed before, its old loader is taken out of the chain so that
        // both versions are never present at once.
        if (exists != null) {
            removeAssetLoader(exists)
        }
        loaders[packageId] = loader
        // The new loader goes in at position 0, ahead of the loaders appended through
        // addAssetLoader in setupLoaders.
        insertAssetLoader(0, loader)
    }

    private fun installPackage(packageId: String, packageFile: File, domain: String, matchPath: String) {
        Logger.log(TAG, "installPackage: $packageId $domain$matchPath $packageFile")
        val builder = WebResourceInterceptors.Builder()
        builder.setHttpAllowed(true)
        builder.setDomain(domain)
        builder.addPathHandler(matchPath, ZipAssetPathHandler(packageFile, false))
        registerLoader(packageId, builder.build())
    }

    private val initialized = AtomicBoolean(false)

    fun initialize(context: Context) {
        if (initialized.get()) {
            return
        }
        setupLoaders(context)
    }

    fun setupLoaders(context: Context) {
        // The flag is set here and not in initialize, so a direct call to setupLoaders also makes
        // later initialize calls return early.
        initialized.set(true)
        val loaders = H5Urls.createAssetLoaders(context)
        loaders.forEach {
            addAssetLoader(it)
        }
        // The listener is set before init runs, so archives reported during init already reach
        // installPackage.
        H5AssetsUpdater.setInstallListener { packageId: String, archiveFile: File, domain: String, matchPath: String ->
            installPackage(packageId, archiveFile, domain, matchPath)
        }
        H5AssetsUpdater.init(context)
    }

}
