package web.assets

import androidx.webkit.WebViewAssetLoader

/** Builds the asset loader of a virtual host: each path prefix is answered by its handler. */
class VirtualAssetLoader {
    class Builder {
        private val builder = WebViewAssetLoader.Builder()

        fun setHttpAllowed(allowed: Boolean): Builder = apply { builder.setHttpAllowed(allowed) }

        fun setDomain(domain: String): Builder = apply { builder.setDomain(domain) }

        fun addPathHandler(path: String, handler: WebViewAssetLoader.PathHandler): Builder =
            apply { builder.addPathHandler(path, handler) }

        fun build(): WebViewAssetLoader = builder.build()
    }
}
