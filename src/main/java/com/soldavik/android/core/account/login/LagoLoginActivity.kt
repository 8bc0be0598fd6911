/*
 * Runs the full-screen login screen. onCreate enters fullscreen before the base setup, makes the
 * status bar translucent and preloads the login A/B option. It then inflates the layout, looks up
 * the entry fragment by tag, reads the page-source extra and checks auto-login before reporting
 * the page view. Each resume may show a one-time kicked-out or frozen notice, and each time the
 * window regains focus the system UI is hidden again.
 */
package com.soldavik.android.core.account.login

import app.h5.AbTestConfig
import app.dialog4.ConfirmDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.datepicker.addConfirmButton
import logging.Logger
import app.login.AccountInfo
import app.login.BaseLoginActivity
import app.login.BaseLoginFragment
import res.R
import login.stats.LoginStat
import app.permission.StatusBarUtils

class LagoLoginActivity : BaseLoginActivity() {
    var pageFrom: String? = null

    /**
     * readPageFrom must run before reportLoginPageShow, or the report receives a null pageFrom.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enterFullscreen()
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTranslucent(this)
        initTracking()
        setContentView(R.layout.cnl)
        findLoginFragment()
        readPageFrom()
        checkAutoLogin()
        LoginStat.reportLoginPageShow(pageFrom)
    }

    override fun onResume() {
        super.onResume()
        showKickoutDialog()
    }

    /**
     * Runs on every focus gain, so the system UI is hidden again whenever the window gets focus
     * back, both at once and through a scheduled call.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Logger.d(TAG, "onWindowFocusChanged: $hasFocus")
        if (hasFocus) {
            hideSystemUI()
            scheduleHideSystemUi()
        }
    }

    /**
     * Hides the view with id m3, and onLoginCancelled shows it again.
     */
    override fun onLoginCompleted() {
        findViewById<View>(R.id.m3)?.visibility = View.GONE
    }

    override fun onLoginCancelled() {
        findViewById<View>(R.id.m3)?.visibility = View.VISIBLE
    }

    var loginEntryFragment: LoginEntryFragment? = null

    /**
     * Stays null if no fragment has FRAGMENT_TAG or the fragment is another type, because as?
     * yields null instead of throwing.
     */
    fun findLoginFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(LoginEntryFragment.FRAGMENT_TAG)
        loginEntryFragment = fragment as? LoginEntryFragment
    }

    /**
     * pageFrom stays null when the intent has no key_page_from extra.
     */
    fun readPageFrom() {
        if (intent != null) {
            pageFrom = intent.getStringExtra("key_page_from")
        }
    }

    /**
     * Back presses go only to gameCore, and super is not called, so the default finish does not
     * happen here.
     */
    override fun onBackPressed() {
        gameCore.handleBackPressed()
    }

    fun initTracking() {
        AbTestConfig.preloadLoginOption()
    }

    // Shows a one-time notice when the user was sent here after being kicked out or frozen
    fun showKickoutDialog() {
        val any = intent.getSerializableExtra("kickout_result")
        var result: AccountInfo? = null
        if (any is AccountInfo) {
            result = any
        }
        // The extra is removed before the null check, so the notice shows at most once per intent
        // even though onResume calls this on every resume.
        intent.removeExtra("kickout_result")
        if (result == null) {
            return
        }

        // The frozen action selects string y1 and any other name selects z1, and both insert
        // displayName.
        val message: String =
            if (result.name == "com.lagofun.android.ACTION_ACCOUNT_FROZEN") {
                getString(R.string.y1, result.displayName)
            } else {
                getString(R.string.z1, result.displayName)
            }

        val builder: ConfirmDialog.Builder = ConfirmDialog.Builder(this)
        builder.setMessage(message)
        builder.setTitleRes(R.string.A1)
        builder.setCancelable(true)
        builder.addConfirmButton(
            DialogInterface.OnClickListener { di: DialogInterface, i: Int -> dismissDialog(di, i) }
        )
        val dialog: ConfirmDialog = builder.create()
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun isLoginLagoEnabled(): Boolean {
            return BaseLoginFragment.isLoginEnabled
        }

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
