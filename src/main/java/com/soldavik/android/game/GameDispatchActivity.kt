/*
 * Routes an incoming deep-link URI to the game and finishes at once without showing UI. For
 * supported schemes only the /ludo/start path is handled, through dispatchStartLink; other paths
 * are ignored. That method uses the xl_login parameter and the GameCore config to decide whether
 * the game launch is wrapped in a login intent. URIs with unsupported schemes open directly in
 * GameWebMobileActivity.
 */
package com.soldavik.android.game

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.GameCore
import app.deeplink.DeepLinkRouter
import account.LoginLauncher
import com.soldavik.android.game.web.GameWebMobileActivity
import org.cocos2dx.javascript.GameActivity

/**
 * 游戏相关入口，没有任何UI
 */
class GameDispatchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            handleUri(it)
        }
        // Called even with no data or an unhandled path, so this activity never lingers on screen.
        finish()
    }

    fun handleUri(data: Uri) {
        if (DeepLinkRouter.getInstance().isSupportedScheme(data.scheme)) {
            when (data.path) {
                "/ludo/start" -> dispatchStartLink(data)
            }
        } else {
            GameWebMobileActivity.launchWithDefaultBundle(this, data.toString(), GameActivity::class.java)
        }
    }

    fun dispatchStartLink(data: Uri) {
        val entryTrack = data.getQueryParameter("xl_login")
        val entryFrom = data.getQueryParameter("from")
        // The !! throws if GameCore has no config loaded yet.
        val config = GameCore.getInstance().config!!
        // "0" follows forbidProxyGame and "-1" never proxies; "1", any other value and a missing
        // parameter follow enableL4ProxyGame. For example, xl_login=1 with enableL4ProxyGame false
        // gives proxy true.
        val proxy = when (entryTrack) {
            "0" -> !config.forbidProxyGame
            "1" -> !config.enableL4ProxyGame
            "-1" -> false
            else -> !config.enableL4ProxyGame
        }
        if (proxy) {
            val intent = GameWebMobileActivity.createIntent(this, data.toString(), null, GameActivity::class.java)
            // Because "-1" never reaches this branch, the flag is false only for xl_login=0.
            startActivity(LoginLauncher.createLoginIntent(this, intent, entryTrack != "0" && entryTrack != "-1", entryFrom))
        } else {
            GameWebMobileActivity.launchWithDefaultBundle(this, data.toString(), GameActivity::class.java)
        }
    }

}
