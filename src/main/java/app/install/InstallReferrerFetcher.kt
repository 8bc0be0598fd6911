/*
 * Queries the Play install referrer and keeps the status and raw referrer in shared preferences.
 * connect stores one pending callback, answers at once if a status is already saved, and otherwise
 * starts the client with a three-second timeout; whichever comes first, the setup result or the
 * timeout, runs dispatchCallback, which delivers the callback and clears it.
 * observeInstallReferrer wraps this flow in a Single.
 */
package app.install

import android.content.Context
import android.text.TextUtils
import app.permission.SharedPrefs
import app.context.AppContextHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import threading.MainHandler
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger

/**
 * Requests the Play install referrer and caches the result in the shared preferences.
 */
class InstallReferrerFetcher {

  private val connecting = AtomicBoolean(false)
  /**
   * Only the latest callback is kept; a connect during a running connection replaces the earlier
   * one, which is then never called.
   */
  private var callback: ReferrerCallback? = null
  private lateinit var referrerClient: InstallReferrerClient

  private val prefs get() = SharedPrefs.getInstance(AppContextHolder.getContext())

  fun getSavedReferrer(): String? = prefs.getStringOrEmpty(ReferrerKeys.REFERRER_KEY)

  private val timeoutRunnable = Runnable {
    if (callback != null) {
      dispatchCallback()
    }
  }

  /**
   * Emits true on the main thread once the referrer callback has been delivered.
   */
  fun observeInstallReferrer(context: Context): Single<Boolean> {
    return Single.create<Boolean> { emitter ->
      connect(context, object : ReferrerCallback {
        override fun onReferrerReceived(referrer: String?) {
          // The referrer value is ignored here; subscribers read it from preferences through
          // getSavedReferrer.
          emitter.onSuccess(true)
        }
      })
    }
        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
  }

  /**
   * Connects again, keeping the current callback.
   */
  fun refresh(context: Context) {
    // If the callback was already delivered this is null, so the connection only refreshes the
    // stored values.
    connect(context, callback)
  }

  fun connect(context: Context, callback: ReferrerCallback?) {
    this.callback = callback
    // A stored status means the referrer has already been requested
    if (!TextUtils.isEmpty(prefs.getStringOrEmpty(ReferrerKeys.STATUS_KEY))) {
      dispatchCallback()
      return
    }
    // Posted before the connecting check, so a repeated connect still gets its own timeout.
    MainHandler.getHandler().postDelayed(timeoutRunnable, 3_000L)
    if (connecting.get()) {
      return
    }
    connecting.set(true)
    referrerClient = InstallReferrerClient.newBuilder(context).build()

    referrerClient.startConnection(object : InstallReferrerStateListener {
      override fun onInstallReferrerSetupFinished(responseCode: Int) {
        Logger.d(InstallDataManager.tag, "onInstallReferrerSetupFinished: responseCode = $responseCode")
        // Response codes not listed here store no status, so the next connect queries again.
        when (responseCode) {
          InstallReferrerClient.InstallReferrerResponse.OK -> {
            //获取referrer（可以缓存referrerDetails.installReferrer，避免多次调用）

            try {
              // If reading the details throws, no status is saved and a later connect retries.
              val response = referrerClient.installReferrer
              val referrerDetails = response.installReferrer
              saveReferrer(referrerDetails)
            } catch (ex: Exception) {
            }

            try {
              referrerClient.endConnection()
            } catch (ex: Exception) {
            }
          }

          InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
            // API not available on the current Play Store app.
            storeStatus("NOT_SUPPORTED")
          }

          InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
            // Connection couldn't be established.
            storeStatus("UNAVAILABLE")
          }
        }
        connecting.set(false)
        dispatchCallback()
      }

      // No dispatch here; a pending callback is still delivered by the timeout.
      override fun onInstallReferrerServiceDisconnected() {
        connecting.set(false)
      }
    })
  }

  private fun saveReferrer(installReferrer: String?) {
    prefs.putString(ReferrerKeys.STATUS_KEY, "OK")
    prefs.putString(ReferrerKeys.REFERRER_KEY, installReferrer)
    Logger.d(InstallDataManager.tag, "saveInstallReferrer: installReferrer = '${installReferrer}'")
  }

  private fun storeStatus(status: String) {
    prefs.putString(ReferrerKeys.STATUS_KEY, status)
  }

  private fun dispatchCallback() {
    // removeCallbacks drops every pending post of the timeout, and clearing the callback below
    // means a later timeout or result delivers nothing.
    MainHandler.getHandler().removeCallbacks(timeoutRunnable)
    val status = prefs.getStringOrEmpty(ReferrerKeys.STATUS_KEY)
    val referrer = prefs.getStringOrEmpty(ReferrerKeys.REFERRER_KEY)
    Logger.d(InstallDataManager.tag, "requestInstallReferrerCallback: status = $status, installReferrer = '$referrer'")
    callback?.onReferrerReceived(referrer)
    callback = null
  }
}
