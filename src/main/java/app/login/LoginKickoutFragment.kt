/*
 * Headless fragment that reacts to kick-out and frozen-account broadcasts by sending the user back
 * to the login screen. It registers a local broadcast receiver in onCreate and unregisters it in
 * onDestroy. A kick-out goes through handleKickout, which opens login at once. A frozen account
 * goes through scheduleFrozenDialog, which waits one second, finishes all tracked activities and
 * restarts login with the main deep link as destination. Both paths set isAuthPending on the
 * shared auth client singleton first, so a second event is ignored while one is handled; onResume
 * replays a recent kick-out that arrived while the fragment was not resumed.
 */
package app.login

import account.LoginLauncher
import account.LoginManagerBase
import account.UserInfo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.GameCore
import app.core.R
import app.datepicker.addConfirmButton
import app.deeplink.DeepLinkRouter
import app.dialog4.ConfirmDialog
import app.util.ActivityTracker
import app.context.AppContextHolder
import com.soldavik.android.core.xlauth.XLAuthClientManager
import logging.Logger
import threading.MainHandler

/**
 * 处理用户被踢下线弹窗
 */
class LoginKickoutFragment : Fragment() {
    /**
     * True from the moment a frozen notice or delayed relaunch starts until onFrozenDialogEnd or
     * the delayed runnable clears it; blocks a second one.
     */
    private var frozenDialogShown = false
    /**
     * Auth client kick-out timestamp this fragment last handled; 0 means none, and
     * checkKickoutOnResume only acts on a newer one.
     */
    private var lastKickoutTime: Long = 0
    /**
     * Set while the kick-out dialog is up so a second one is not stacked; onEnd clears it on
     * dismissal.
     */
    private var kickoutDialogShowing = false
    private val kickoutReceiver = KickoutReceiver()
    /**
     * Dialog currently showing, kept so dismissDialogs can close it; nulled on dismissal and in
     * onDestroy.
     */
    private var dialog: ConfirmDialog? = null
    /**
     * Read from the GameCore config when the fragment is constructed; every call through it is
     * skipped while it is null.
     */
    var accountManager: LoginManagerBase? = GameCore.getInstance2().config

    /**
     * Uses the same LocalBroadcastManager as registration; activity!! throws if the fragment is no
     * longer attached.
     */
    private fun unregisterKickoutActionListener() {
        LocalBroadcastManager.getInstance(activity!!)
            .unregisterReceiver(kickoutReceiver)
    }

    private fun registerKickoutActionListener() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.lagofun.android.ACTION_LOGIN_KICK_OUT")
        intentFilter.addAction("com.lagofun.android.ACTION_ACCOUNT_FROZEN")
        LocalBroadcastManager.getInstance(activity!!)
            .registerReceiver(kickoutReceiver, intentFilter)
    }

    /**
     * The dismiss call also fires the dismiss listener, which resets the frozen-dialog state
     * before login is opened without a result extra.
     */
    fun onFrozenDialogDeclined(di: DialogInterface, which: Int) {
        di.dismiss()

        accountManager?.registerLogoutListener()
        navigateAfterKickout(null)
    }

    private fun onFrozenDialogCancelled(di: DialogInterface) {
        onFrozenDialogEnd()
    }

    /**
     * Stores the kick-out time before navigating so checkKickoutOnResume does not handle the same
     * event again on the next resume.
     */
    fun onKickoutConfirmed(di: DialogInterface, which: Int) {
        di.dismiss()

        if (XLAuthClientManager.getInstance().lastKickOutTime > 0) {
            lastKickoutTime = XLAuthClientManager.getInstance().lastKickOutTime
            Logger.debug(TAG, "handled ACTION_LOGIN_KICK_OUT: $lastKickoutTime")
        }
        accountManager?.registerLogoutListener()
        navigateAfterKickout(null)
    }

    /**
     * Dismiss listener, so it runs on every dismissal, including the confirm button's and
     * dismissDialogs'.
     */
    private fun onKickoutDialogCancelled(di: DialogInterface) {
        onEnd()
    }

    /**
     * With restart true the login screen is told to continue to the main deep link after login;
     * otherwise dest stays null. A non-null result travels as the "kickout_result" extra.
     */
    private fun navigateAfterKickout(
        result: AccountInfo?,
        restart: Boolean = false
    ) {
        var dest: Intent? = null
        if (restart) {
            dest = DeepLinkRouter
                .createIntent(requireActivity(), Uri.parse("appscheme://appscheme.example/main"), null)
        }
        val actionIntent = LoginLauncher.createLoginIntent(
            activity!!,
            dest,
            false,
            "kickout"
        )
        if (result != null) {
            actionIntent.putExtra("kickout_result", result)
        }
        activity?.startActivity(actionIntent)
    }

    /**
     * Example: lastKickOutTime 1_000_000, lastKickoutTime 0, now 1_015_000 gives 15000 < 20000, so
     * it is handled; at now 1_025_000 the 25000 ms gap skips it.
     */
    private fun checkKickoutOnResume() {
        val kickoutTime = XLAuthClientManager.getInstance().lastKickOutTime
        if (kickoutTime > 0 && !kickoutDialogShowing && kickoutTime > lastKickoutTime && System.currentTimeMillis() - kickoutTime < 20000L
        ) {
            handleKickout()
        }
    }

    private fun onEnd() {
        dialog = null
        kickoutDialogShowing = false
    }

    private fun onFrozenDialogEnd() {
        dialog = null
        frozenDialogShown = false
    }

    /**
     * Records the timestamp before the other checks, so even a skipped dialog is not retried on
     * resume; setCancelable(false) leaves only the button or dismissDialogs to close it.
     */
    private fun showKickoutDialog() {
        if (!isDetached && isResumed) {
            lastKickoutTime = XLAuthClientManager.getInstance().lastKickOutTime
            Logger.debug(TAG, "handle ACTION_LOGIN_KICK_OUT: $lastKickoutTime")
            if (!kickoutDialogShowing && activity != null && !XLAuthClientManager.getInstance().isAuthPending) {
                val info: UserInfo? = accountManager?.getSessionInfo()
                val ac = AccountInfo("com.lagofun.android.ACTION_LOGIN_KICK_OUT", info)
                kickoutDialogShowing = true
                val builder: ConfirmDialog.Builder = ConfirmDialog.Builder(requireActivity())
                builder.setMessage(
                    AppContextHolder.getResources().getString(
                        R.string.login_kick_out_tip,
                        ac.displayName
                    )
                )
                builder.setTitleRes(R.string.login_dialog_title)
                builder.setOnDismissListener { onKickoutDialogCancelled(it) }
                builder.setCancelable(false)
                builder.addConfirmButton(::onKickoutConfirmed)
                dialog = builder.create()
                dialog?.show()
                accountManager?.registerRefreshListener()
            }
        }
    }

    /**
     * Sets isFrozen after showing, so the gate on isFrozen keeps this to one notice while that
     * flag stays true.
     */
    private fun showFrozenDialog() {
        if (!isDetached && isResumed && !XLAuthClientManager.getInstance().isFrozen && !frozenDialogShown && activity != null && !XLAuthClientManager.getInstance().isAuthPending) {
            val info: UserInfo? = accountManager?.getSessionInfo()
            val ac = AccountInfo("com.lagofun.android.ACTION_ACCOUNT_FROZEN", info)

            Logger.debug(TAG, "handle ACTION_ACCOUNT_FROZEN")
            frozenDialogShown = true
            val builder: ConfirmDialog.Builder = ConfirmDialog.Builder(requireActivity())
            builder.setMessage(
                AppContextHolder.getResources().getString(
                    R.string.login_account_frozen_tip,
                    ac.displayName
                )
            )
            builder.setTitleRes(R.string.login_dialog_title)
            builder.setOnDismissListener { onFrozenDialogCancelled(it) }
            builder.setCancelable(false)
            builder.addConfirmButton(::onFrozenDialogDeclined)
            dialog = builder.create()
            dialog?.show()
            XLAuthClientManager.getInstance().isFrozen = true
            accountManager?.registerLogoutListener()
        }
    }

    /**
     * Sets isAuthPending and isFrozen right away, so kick-out and frozen events that arrive during
     * the one-second wait are ignored.
     */
    private fun scheduleFrozenDialog() {
        if (!isDetached && isResumed && !XLAuthClientManager.getInstance().isFrozen && !frozenDialogShown && activity != null && !XLAuthClientManager.getInstance().isAuthPending) {
            XLAuthClientManager.getInstance().isAuthPending = true
            val info: UserInfo? = accountManager?.getSessionInfo()
            val ac = AccountInfo("com.lagofun.android.ACTION_ACCOUNT_FROZEN", info)
            Logger.debug(TAG, "handle ACTION_ACCOUNT_FROZEN")
            frozenDialogShown = true
            XLAuthClientManager.getInstance().isFrozen = true

            // Runs on the main thread after 1000 ms; it only navigates if the fragment is still
            // attached and resumed at that moment, and passes the frozen AccountInfo to login.
            MainHandler.getHandler().postDelayed(Runnable {
                frozenDialogShown = false
                if (isDetached || !isResumed) return@Runnable
                ActivityTracker.finishAll()
                navigateAfterKickout(ac, true)
                accountManager?.registerLogoutListener()
            }, 1000L)

        }
    }

    /**
     * Registering in onCreate and unregistering in onDestroy ties the receiver to the fragment's
     * whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerKickoutActionListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog = null
        unregisterKickoutActionListener()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * handleKickout ignores events unless resumed, so a kick-out broadcast while paused is caught
     * here if it is under 20 seconds old.
     */
    override fun onResume() {
        super.onResume()
        checkKickoutOnResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Sets isAuthPending before navigating so repeated broadcasts and frozen events are skipped;
     * the kick-out time is stored so the resume check will not repeat it.
     */
    private fun handleKickout() {

        if (!isDetached && isResumed) {
            lastKickoutTime = XLAuthClientManager.getInstance().lastKickOutTime
            Logger.debug(TAG, "handle ACTION_LOGIN_KICK_OUT: $lastKickoutTime")
            if (!kickoutDialogShowing && activity != null && !XLAuthClientManager.getInstance().isAuthPending) {
                XLAuthClientManager.getInstance().isAuthPending = true
                val info: UserInfo? = accountManager?.getSessionInfo()
                val ac = AccountInfo("com.lagofun.android.ACTION_LOGIN_KICK_OUT", info)

                accountManager?.registerRefreshListener()
                if (XLAuthClientManager.getInstance().lastKickOutTime > 0) {
                    lastKickoutTime = XLAuthClientManager.getInstance().getLastKickOutTime()
                    Logger.debug(TAG, "handled ACTION_LOGIN_KICK_OUT: $lastKickoutTime")
                }

                accountManager?.registerLogoutListener()
                navigateAfterKickout(ac)
            }
        }
    }

    /**
     * Inner so it can call the fragment's methods; any other action is ignored.
     */
    private inner class KickoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("com.lagofun.android.ACTION_LOGIN_KICK_OUT" == intent?.action) {
                handleKickout()
            } else if ("com.lagofun.android.ACTION_ACCOUNT_FROZEN" == intent?.action) {
                scheduleFrozenDialog()
            }
        }


    }

    companion object {
        /**
         * Shared by show and dismissDialogs to find this fragment in the activity's
         * FragmentManager.
         */
        const val KICKOUT_TAG = "LoginKickoutFragmentTAG"
        const val LOG_TAG = "LoginManager"
        /** Closes a kick-out or frozen notice this activity's kick-out fragment is showing. */
        fun dismissDialogs(activity: FragmentActivity) {
            val fragment = activity.supportFragmentManager.findFragmentByTag(KICKOUT_TAG) as? LoginKickoutFragment
            fragment?.dialog?.dismiss()
        }

        /**
         * commitAllowingStateLoss lets the add run after state has been saved, but the added
         * fragment may then be lost if that state is restored.
         */
        fun show(activity: FragmentActivity) {
            val dialog = LoginKickoutFragment()
            activity.supportFragmentManager.beginTransaction().add(dialog, KICKOUT_TAG)
                .commitAllowingStateLoss()
        }
    }
}
