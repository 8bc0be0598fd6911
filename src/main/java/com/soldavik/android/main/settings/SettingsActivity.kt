/*
 * The settings screen. It shows a version line that opens the upgrade flow, a switch tied to
 * FeatureToggles, a language row, a block-list row, a logout button and up to five link rows built
 * from AppConfig entries. onCreate inflates the binding and only then calls initViews, which wires
 * every handler. Logout passes through a confirm dialog and AccountFacade.requireLogin, handing it
 * performLogout and onLoginRequired as callbacks. A language change stores the new locale,
 * launches SplashActivity in a new task and finishes this screen.
 */
package com.soldavik.android.main.settings

import account.AccountFacade
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import app.context.AppContextHolder
import com.soldavik.android.R
import com.soldavik.android.app.UpgradePresenter
import com.soldavik.android.main.me.widget.SettingsMenuItem
import com.soldavik.android.main.social.block.UserBlockListActivity
import app.common.ActivityTracker
import app.common.ClickUtils
import app.common.Navigator
import config.AppConfig
import app.core.AppInfo
import app.ui.binding2.SettingsBinding
import app.dialog4.ConfirmDialog
import app.datepicker.DialogHelper
import app.gameentry.FeatureToggles
import app.language.LanguageUtils
import app.language.LocaleUtils
import org.cocos2dx.javascript.SplashActivity
import app.profile.LanguageChooseDialog
import app.uri.toUri

class SettingsActivity : AppCompatActivity() {

    /**
     * Stays null until onCreate; every use reads it through ?. and does nothing before then.
     */
    var binding: SettingsBinding? = null

    companion object {
        const val TAG = "SettingsActivityTAG"

        fun start(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }



    fun initViews() {
        binding?.apply {
            navigationTitle.setOnBackClick { onBackClick() }
            tvVersion.text = getString(
                R.string.lago_settings_version,
                AppInfo.versionName
            )
            tvVersion.setOnClickListener { onUpgradeClick() }
            // The initial state is set before the listener is registered, so restoring it does not
            // fire onSwitchChanged and flip the toggle.
            menuSound.setSwitchChecked(FeatureToggles.isFeatureActive())
            menuSound.setOnCheckedChangeListener(::onSwitchChanged)

            menuLanguage.setDesc(getLanguageName(this@SettingsActivity))
            menuLanguage.setOnClickListener {
                onLanguageClick()
            }

            tvLogout.setOnClickListener(ClickUtils.wrapClickListener {
                showLogoutDialog()
            })

            menuBlockList.setOnClickListener {
                onBlockListClick()
            }
        }
        // Shows at most five entries. Each pair's first value becomes the row title, and its
        // second is stored as the view tag that onMenuItemClick reads back.
        val sizeToShow = AppConfig.getSettingsEntries().take(5)
        sizeToShow.forEach {
            SettingsMenuItem(this).apply {
                this.setTitle(it.first)
                this.setRightImageResource(R.drawable.lago_me_menu_arrow_right)
                this.tag = it.second
                this.setOnClickListener {
                    onMenuItemClick(it)
                }
                this@SettingsActivity.binding?.entries?.addView(
                    this,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    /**
     * newState is not read; each check change calls toggleFeatureState once, so the stored flag
     * follows the switch only while every change passes through here.
     */
    private fun onSwitchChanged(button:CompoundButton, newState: Boolean) {
        FeatureToggles.toggleFeatureState()
    }
    private fun onMenuItemClick(view: View) {
        // A tag that is not a String, or is empty, makes the click do nothing.
        val url = view.tag as? String
        if (!url.isNullOrEmpty()) {
            Navigator.openUrl(this, url)
        }
    }


    fun showLogoutDialog() {
        ConfirmDialog.Builder(this).apply {
            setTitleRes(R.string.exit)
            setMessageRes(R.string.ludo_logout_confirm_message)
            setNegativeButtonRes(R.string.dialog_button_text_cancel, ::onDialogCancel)
            setPositiveButtonRes(R.string.dialog_button_text_sure, ::onLogoutConfirmed)
            setCancelable(true)
        }.show()
    }
    private fun onDialogCancel(dialog:DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onLogoutConfirmed(dialog:DialogInterface, which: Int) {
        // The message shown here is dismissed by onLoginRequired; performLogout instead shows
        // DialogHelper.showDelayed and finishes the screen.
        DialogHelper.showMessage(this)
        AccountFacade.requireLogin(
            this,
            "setting",
            ::performLogout,
            ::onLoginRequired,
            true,
            true
        )
    }
    private fun onLoginRequired() {
        DialogHelper.dismiss(this)
    }
    private fun onUpgradeClick() {
        UpgradePresenter.showUpgrade(this)
    }
    private fun onLanguageClick() {
        showLanguageDialog()
    }

    fun showLanguageDialog() {
        LanguageChooseDialog.show(
            this,
            callback = selectLocaleAction@{ locale ->
                if (LanguageUtils.isSameLanguage(LanguageUtils.getAppLocale(), locale)) {
                    // Choosing the language already in use returns early, so nothing is stored or
                    // restarted.
                    return@selectLocaleAction
                }
                LanguageUtils.setAppLocale(this@SettingsActivity, locale)
                val intent =
                    Intent(AppContextHolder.getContext(), SplashActivity::class.java)
                // The application context has no activity task, so NEW_TASK is required to start
                // SplashActivity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContextHolder.getContext().startActivity(intent)
                finish()
            }
        )
    }

    private fun onBlockListClick() {
        UserBlockListActivity.start(this)
    }

    private fun performLogout() {
        DialogHelper.showDelayed(this)
        ActivityTracker.clear()
        finishAfterTransition()
    }


    private fun onBackClick() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        // The binding must be assigned before initViews, which would otherwise skip all wiring
        // through binding?.apply.
        setContentView(binding!!.root)
        initViews()
    }

    fun getLanguageName(context: Context?): String? {
        val locale = LanguageUtils.getAppLocale()
        // Example: an app locale matching hindiLocale yields R.string.language_in. Any locale
        // other than Arabic or Hindi gets the English name, and a null context yields null.
        return when {
            LanguageUtils.isSameLanguage(
                locale,
                LocaleUtils.arabicLocale,
            ) -> context?.getString(R.string.language_ar)
            LanguageUtils.isSameLanguage(
                locale,
                LocaleUtils.hindiLocale,
            ) -> context?.getString(R.string.language_in)
            else -> context?.getString(R.string.language_en)
        }
    }

}
