/*
 * Reads the deep link from the launch intent, starts whichever screen the link maps to and
 * finishes at once. Routable links go to UrlOpener, to a mapped web page that may need a login
 * first, or to a resolved URL in AppWebBrowserActivity. Other links open directly in that browser.
 * The login decision rests on the xl_login query parameter and on the logged-in and verified state
 * from GameCore's config.
 */
package com.soldavik.android.core.webview

import account.LoginLauncher
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.GameCore
import app.deeplink.DeepLinkRouter
import app.deeplink2.DeepLink
import urlopen.UrlOpener

class WebPageDispatchActivity : AppCompatActivity() {

    fun handleDeepLink(uri: Uri) {
        // isRoutable is DeepLinkRouter's (DeepLink has no CHECKER), and UriValueMap reads with getValue.
        if (DeepLinkRouter.isRoutable(uri)) {
            // Only the path is compared, so any routable URI whose path equals /openUrl goes to
            // UrlOpener, whatever its scheme or host.
            if (uri.path == Uri.parse("appscheme://app.example/openUrl").path) {
                openUrl(uri)
            } else {
                // A mapped URL takes precedence, and resolveUrl runs only when the map gives null
                // or empty.
                val url = DeepLinkRouter.getLinkMap().getValue(uri)
                if (!url.isNullOrEmpty()) {
                    openWithLoginCheck(url, uri)
                } else {
                    DeepLinkRouter.resolveUrl(uri)?.let { realUrl ->
                        if (realUrl.isNotEmpty()) {
                            val intent = AppWebBrowserActivity.createIntent(this, realUrl,"")
                            intent?.let {
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        } else {
            // Non-routable links are opened in the web browser as their full string.
            val intent = AppWebBrowserActivity.createIntent(this, uri.toString(),"")
            intent?.let {
                startActivity(intent)
            }
        }
    }

    fun openWithLoginCheck(url: String, uri: Uri) {
        // The !! throws when GameCore has no config yet.
        val loginManager = GameCore.getInstance().config!!
        val targetIntent = AppWebBrowserActivity.createIntent(this, DeepLinkRouter.buildWebUrl(uri, url, setOf("xl_login")).toString(),"")
        // With xl_login 1, a missing login or verification starts login with require set; 2 does
        // the same without require; 0 asks for login only when unverified; any other value or none
        // opens the page directly.
        var loginIntent = false
        var require = false
        // xl_login decides whether the page needs a login first
        when (uri.getQueryParameter("xl_login")) {
            "1" -> {
                require = true
                if(!loginManager.isLoggedIn() || !loginManager.isVerified()) {
                    loginIntent = true
                }
            }
            "2" -> {
                if(!loginManager.isLoggedIn() || !loginManager.isVerified()) {
                    loginIntent = true
                }
            }
            "0" -> {
                if(!loginManager.isVerified()) {
                    loginIntent = true
                }
            }
        }
        val target = uri.getQueryParameter("from")
        if(loginIntent) {
            // The browser intent and the from parameter are handed to the login intent instead of
            // being started here.
            startActivity(LoginLauncher.createLoginIntent(
                this,
                targetIntent,
                require,
                target
            ))
        } else {
            // createIntent may return null, and then nothing is started.
            targetIntent?.let {
                startActivity(targetIntent)
            }
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            handleDeepLink(it)
        }
        // finish runs whether or not the intent had data, so this activity closes after dispatch,
        // and with no data it closes without doing anything.
        finish()
    }

    fun openUrl(uri: Uri) {
        UrlOpener.open(this, uri)
    }
}
