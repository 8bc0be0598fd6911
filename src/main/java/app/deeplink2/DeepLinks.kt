package app.deeplink2

import android.net.Uri

object DeepLinks {
    init {
        // Touches the companion so it is initialized with this object
        DeepLink.DeepLinkChecker
    }

    /**
     * Delegates to the companion, so both entry points share the same rule.
     */
    @JvmStatic
    fun isDeepLinkUri(uri: Uri?): Boolean {
        return DeepLink.DeepLinkChecker.hasDeepLinkScheme(uri)
    }

    @JvmStatic
    fun isDeepLinkString(uri: String?): Boolean {
        return DeepLink.DeepLinkChecker.isValidDeepLink(uri)
    }
}
