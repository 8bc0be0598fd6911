/*
 * Hosts a screen whose layout comes from its view binding and offers a start helper that other
 * code calls to open it.
 */
package com.soldavik.android.main.social.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding2.NoReplyListActivityBinding

class NoReplyMessageActivity : AppCompatActivity() {
    private var binding: NoReplyListActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NoReplyListActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.getRoot())
        setupData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("CheckResult", "AutoDispose")
    fun setupData() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // When the caller is not an activity, such as an application context, Android requires
            // FLAG_ACTIVITY_NEW_TASK to launch.
            val intent = Intent(context, NoReplyMessageActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
