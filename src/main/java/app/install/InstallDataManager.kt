/*
 * Turns the stored install referrer into a cached map of its query parameters and records the
 * first referrer URI once. fetchInstallData waits for the fetcher's result, then rebuilds the map
 * and stores the URI; getInstallData serves the cache or parses the saved referrer on a miss.
 */
package app.install

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.friend.FriendsManager
import app.permission.SharedPrefs
import app.storage2.GameStorage
import app.context.AppContextHolder
import logging.Logger

/**
 * Parses and caches the query parameters of the install referrer.
 */
object InstallDataManager {

  val tag = InstallDataManager::class.java.simpleName

  private val prefs get() = SharedPrefs.getInstance(AppContextHolder.getContext())
  private val referrerFetcher = InstallReferrerFetcher()

  @SuppressLint("CheckResult")
  fun fetchInstallData(context: Context) {
    referrerFetcher.observeInstallReferrer(context)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe { _, _ ->
          clearInstallData()
          // Rebuild the cached install data and store the first referrer URI
          saveReferrerUri()
        }
  }

  private var rawReferrer: String? = null
  private var installData: Map<String, String>? = null

  fun getInstallData(): Map<String, String> {
    installData?.let { return it }
    val referrer = referrerFetcher.getSavedReferrer()
    rawReferrer = referrer
    if (installData == null) {
      Logger.d(tag, "onGetInstallData: installReferrer = '$referrer'")
    }
    // An empty referrer leaves installData null, so the next call reads the preferences again.
    if (!TextUtils.isEmpty(referrer)) {
      val m: MutableMap<String, String> = mutableMapOf()
      try {
        // The referrer is parsed as a query string on a placeholder URI; for example
        // utm_source=x&utm_medium= gives {utm_source=x}, since empty values are dropped.
        val tempUri = Uri.parse("http://localhost/").buildUpon().encodedQuery(referrer!!).build()
        for (key in tempUri.queryParameterNames) {
          val value = tempUri.getQueryParameter(key)
          if (!value.isNullOrEmpty()) {
            m[key] = value
          }
        }
      } catch (ex: Exception) {

      }
      installData = m.toMap()
    }
    return installData ?: emptyMap()
  }

  fun clearInstallData() {
    installData = null
    getInstallData()
  }

  fun getRawReferrer(): String? {
    return rawReferrer
  }

  fun getChannel(): String? {
    return GameStorage.installSubChannel
  }

  fun saveReferrerUri() {
    val referrerUri = prefs.getStringOrEmpty(ReferrerKeys.URI_KEY)
    // Only the first non-empty URI is kept; later referrers never overwrite it.
    if (referrerUri.isNotEmpty()) {
      Logger.d(tag, "last installReferrerUri = '$referrerUri'")
      return
    }
    val referrer = referrerFetcher.getSavedReferrer() ?: ""
    val uri = Uri.parse("http://localhost/installreferrer").buildUpon().encodedQuery(referrer).build()
    val keys = uri.queryParameterNames
    // Nothing is stored for a referrer without parameters, so a later call can still save one.
    if (keys.isEmpty()) {
      return
    }
    Logger.d(tag, "first installReferrerUri = '$uri'")
    if (keys.contains("share_key") && keys.contains("share_type")) {
      FriendsManager.instance.handleShareLink(uri)
    }
    prefs.putString(ReferrerKeys.URI_KEY, uri.toString())
  }
}
