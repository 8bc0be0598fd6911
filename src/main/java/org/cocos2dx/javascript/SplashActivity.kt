package org.cocos2dx.javascript

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import account.LoginLauncher
import app.bootstrap.AppInitiator
import app.push.PushManager
import com.soldavik.android.main.MainActivity

/**
 * The launcher: goes on to MainActivity when someone is signed in, otherwise to the login page,
 * which opens MainActivity after signing in. A link the app was opened with, and a tapped push's
 * target (PushManager.EXTRA_PUSH_INTENT), ride along to MainActivity, which routes them once it is up.
 * The app's start (AppInitiator.start: the cold-boot report and the config fetches) runs here, before
 * login and registration need the fetched settings.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitiator.start()
        val main = MainActivity.createIntent(this, intent?.data)
        PushManager.copyPushIntent(intent, main)
        if (LoginLauncher.getSession().isLoggedIn()) {
            startActivity(main)
        } else {
            startActivity(LoginLauncher.createLoginIntent(this, main, false, "splash"))
        }
        finish()
    }
}
