package com.soldavik.android.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.push.PushManager
import app.push.PushStats

/**
 * Opened by a push notification: reports the click, then starts the app's entry screen carrying
 * the push target as a nested intent ("push_intent", PushManager.EXTRA_PUSH_INTENT), and finishes.
 */
class PushDispatchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushStats.reportClick(intent.getStringExtra(PushManager.EXTRA_BIZ_TYPE))
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.data?.let { launch.putExtra(EXTRA_PUSH_INTENT, Intent(Intent.ACTION_VIEW, it)) }
            startActivity(launch)
        }
        finish()
    }

    companion object {
        private const val EXTRA_PUSH_INTENT = "push_intent"

        @JvmStatic
        fun from(context: Context, uri: Uri?): Intent =
            Intent(context, PushDispatchActivity::class.java).setData(uri)
    }
}
