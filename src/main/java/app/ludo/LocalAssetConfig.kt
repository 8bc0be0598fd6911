/*
 * Mutable holder for a local asset mount: source file, URL path, domain, handler and prefix.
 */
package app.ludo

import androidx.webkit.WebViewAssetLoader
import java.io.File

class LocalAssetConfig {

    var file: File? = null
    var path: String = ""
    var domain: String = ""
    var pathHandler: WebViewAssetLoader.PathHandler? = null
    var prefix: String? = ""
}
