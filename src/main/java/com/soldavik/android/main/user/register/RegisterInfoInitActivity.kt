/*
 * Runs the profile setup flow for a newly registered user. On creation it fills the shared
 * RegisterViewModel from the current session, then asks UserRegisterRepository for the field
 * settings and shows the fragment for the first field still flagged. When no field is flagged,
 * finishInfoFlow turns sync off, refreshes the cache and loads user info asynchronously. A true
 * result opens a browser intent that carries the pending intent; any other result starts the
 * pending intent directly, and both paths finish the activity.
 */
package com.soldavik.android.main.user.register

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import account.LoginLauncher
import account.LoginManagerBase
import app.core.AppResources
import app.hub.AlbumPicker
import app.permission.ActivityUtils
import app.register.BaseActivity
import app.register.BaseRegisterFragment
import app.register.RegisterAgeFragment
import app.register.RegisterAvatarFragment
import app.register.RegisterGenderFragment
import app.register.RegisterNicknameFragment
import app.register.RegisterViewModel
import app.register.UserRegisterRepository

class RegisterInfoInitActivity : BaseActivity() {
    val viewModel by viewModels<RegisterViewModel>()
    /**
     * Set by the first settings callback that gets past the finishing check and never reset, so
     * each activity instance adds at most one fragment or runs the finish path once.
     */
    private var loginInProgress = false;

    /**
     * Reads the "PendingIntentOnLogin" extra as an Intent; when the extra is absent, nothing is
     * started.
     */
    fun startPendingIntent() {
        val pendingIntent: Intent? =
           this.intent?.getParcelableExtra("PendingIntentOnLogin")
        if (pendingIntent != null) {
        startActivity(pendingIntent)
        }
    }

    /**
     * Defaults to false when the extra is missing; when true, the nickname step is forced on and
     * the optional flag is left untouched.
     */
    private val isAppDev: Boolean
        get() = intent.getBooleanExtra("IS_APP_DEV", false)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResources.layout.activity_register_info_init)
        this.userSession.getSessionInfo().let { userInfo ->
            viewModel.gender.value = userInfo.age ?: 0
            viewModel.progress.value = userInfo.gender ?: 0
            // The session nickname is copied only if the repository accepts it, so an invalid name
            // leaves the view model's nickname as it was.
            if (UserRegisterRepository.isValidUsername(userInfo.nickname)) {
                viewModel.nickname.value = userInfo.nickname ?: ""
            }
            // The avatar is used only for a verified or logged-in session and only when it starts
            // with "https:"; the same URI then serves as both avatar and background.
            if (userSession.isVerified() || userSession.isLoggedIn()) {
                userInfo.avatar.let { avatar ->
                    if (!avatar.isNullOrEmpty() && avatar.startsWith("https:")) {
                        viewModel.avatarUri.value = Uri.parse(avatar)
                        viewModel.backgroundUri.value = Uri.parse(avatar)
                    }
                }
            }
        }
        requestPermissionsAndShow()
        if (!isAppDev) {
            UserRegisterRepository.setOptionalFlag(true)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is passed on to AlbumPicker after super, so picker requests started from
        // this activity reach it.
        AlbumPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Fetched from the repository on every access rather than cached in a field.
     */
    val userSession: LoginManagerBase
        get() = UserRegisterRepository.accountManager

    @SuppressLint("AutoDispose", "CheckResult")
    fun subscribeLoginResult() {
        // The result must be exactly true to take the browser path; false, null and errors all end
        // with the pending intent.
        UserRegisterRepository.loadUserInfoAsync()
            .subscribe({ result ->
                if (result == true) {
                    UserRegisterRepository.setEnabledFlag(true)
                    startActivity(
                        LoginLauncher.createWebBrowserIntent(
                            this,
                            "",
                            this.intent?.getParcelableExtra<Intent>("PendingIntentOnLogin")
                        )
                    )
                    finish()
                } else {
                    finishWithPendingIntent()
                }
            }, {
                finishWithPendingIntent()
            })
    }

    fun finishWithPendingIntent() {
        startPendingIntent()
        finish()
    }

    /**
     * Sync is turned off and the cache refreshed before the user info is loaded.
     */
    fun finishInfoFlow() {
        UserRegisterRepository.setSyncEnabled(false)
        UserRegisterRepository.refreshCache()
        subscribeLoginResult()
    }

    // Shows the first profile step that is still required, or ends the flow when none is left.
    fun requestPermissionsAndShow() {
        UserRegisterRepository.fetchSettings { fields ->
            if (ActivityUtils.isFinishingOrDestroyed(this)) return@fetchSettings
            if (loginInProgress) return@fetchSettings
            loginInProgress = true
            // Copied so the dev override below does not change the map the repository passed in.
            val allFields = fields.toMutableMap()
            if (isAppDev) {
                allFields["nickname"] = true
            }
            // List order sets priority: for {avatar=true, age=true} the avatar step is shown; if
            // no key maps to true, nothing is picked and the flow ends.
            val fieldClasses = listOf(
                "nickname" to RegisterNicknameFragment::class.java,
                "avatar" to RegisterAvatarFragment::class.java,
                "age" to RegisterAgeFragment::class.java,
                "gender" to RegisterGenderFragment::class.java
            )
            val nextFragment = fieldClasses.firstOrNull { (key, _) -> allFields[key] == true }?.let {
                // Reflection needs each fragment class to have a public no-argument constructor.
                it.second.newInstance() as BaseRegisterFragment
            }
            if (nextFragment == null) {
                finishInfoFlow()
                return@fetchSettings
            }
            nextFragment.arguments = BaseRegisterFragment.createArguments()
            // Allowing state loss lets the commit go through even if the callback arrives after
            // state is saved; the back-stack name lets Back pop this step.
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(AppResources.id.fragment_container, nextFragment, nextFragment.nameForPopBackStack)
                .addToBackStack(nextFragment.nameForPopBackStack)
                .commitAllowingStateLoss()
        }
    }
}
