/*
 * Coordinates app-level startup and foreground-time reporting. onAppStartup initializes stat
 * reporting and each lifecycle reporter, then queues a phone-configuration event to run on a
 * background thread. onAppLaunched and onAppCreated fan resume and pause calls out to the
 * reporters, and onAppBackground closes a foreground interval. Foreground timing lives in two
 * SharedPrefs longs: recordForegroundEnd writes the end time, and reportForegroundDuration reads
 * both, reports a positive difference and starts a new interval. A third stored timestamp marks
 * whether a startup is the first of the day.
 */
package app.report3

import account.AccountFacade
import app.analytics2.Analytics
import android.app.ActivityManager
import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.DateUtils
import app.context.AppContextHolder
import com.bumptech.glide.Glide
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.device3.DeviceIdentifiers
import app.install.InstallDataManager
import app.io.StorageUtils
import app.json2.putAll
import app.locale2.ContextWrapperHelper
import org.json.JSONObject
import app.report3.ReportKeys.TODAY_STARTUP_REPORT_TIME_KEY
import app.stats.StatEvent
import app.stats.StatEvents
import app.report.DeviceProperties
import app.report.StatReporter as LaunchReporter
import app.report.StatReporter
import app.storage2.AppPrefs
import threading.MainHandler
import tracker.LifecycleReporter
import app.permission.CryptoUtils
import app.permission.SharedPrefs
import java.util.Locale
import java.util.TimeZone

object StartupReporter {

    /**
     * setOf keeps insertion order, so Facebook is initialized, resumed and paused before Adjust.
     */
    private val reporterSet: Set<LifecycleReporter> by lazy {
        setOf(
            FacebookReporter,
            AdjustReporter,
        )
    }

    const val EXTRA_STARTUP_FROM = "extra_startup_from"

    const val EXTRA_STARTUP_TYPE = "extra_startup_type"

    /**
     * reportStartup sends this value as STARTUP_TYPE_NORMAL.
     */
    const val STARTUP_TYPE_UNSET = -1

    const val STARTUP_TYPE_NORMAL = 1

    const val STARTUP_TYPE_SHARE = 2

    const val STARTUP_TYPE_PUSH = 3

    @JvmStatic
    @JvmOverloads
    fun reportStartup(type: Int, from: String?, shareFrom: String? = "") {
        val context = AppContextHolder.getContext()
        val event = StatEvents.createEventWithAttribute("ludo_startup", "startup")
            .putIntValue("type", if (type == STARTUP_TYPE_UNSET) STARTUP_TYPE_NORMAL else type)
        // The check must run before markStartupReported below; in the other order, the stored time
        // would already be today and is_first would always be 0.
        if (isFirstStartupToday(context)) {
            event.putIntValue("is_first", 1)
        } else {
            event.putIntValue("is_first", 0)
        }
        from?.let {
            // A null or empty source leaves the "from" field out. The default shareFrom of ""
            // likewise leaves "sharefrom" out.
            if (!TextUtils.isEmpty(from)) {
                event.putString("from", from)
            }
        }
        shareFrom?.let {
            if (!TextUtils.isEmpty(it)) {
                event.putString("sharefrom", it)
            }
        }
        // Stores the current time so later startups on the same local day report is_first = 0.
        markStartupReported(context)
        StatsReporter.reportSecondary(event)
        StatsTracker.trackDayOneActivation()
    }

    @JvmStatic
    fun reportStartupFrom(startupType: Int, from: String?) {
       reportStartup(startupType, from)
    }

    @JvmStatic
    fun onAppBackground() {
        // The foreground interval is closed and reported before the day-one check and the launch
        // event are sent.
        reportForegroundDuration()
        StatsTracker.trackDayOneActivation()
        reportLaunch()
    }

    fun reportLaunch() {
        val event = StatEvents.createEventWithAttribute("launch", "launch")
        LaunchReporter.report(event)
    }

    @JvmStatic
    fun onAppCreated(context: Context) {
        getReporters().forEach { it.onPause(context) }
        if (!Analytics.isReady) {
            return
        }
        Analytics.checkReady(context)
    }

    @JvmStatic
    fun recordForegroundEnd() {
        saveForegroundEndTime(AppContextHolder.getContext())
    }

    @JvmStatic
    fun onAppLaunched(context: Context) {
        getReporters().forEach { it.onResume(context) }
        if (!Analytics.isReady) {
            return
        }
        Analytics.ensureReady(context)
    }

    @JvmStatic
    fun onAppStartup(context: Context) {
        // Stat reporting is initialized first and the reporters next. The configuration report is
        // only queued, so it runs after this method returns.
        StatReporter.init(context)
        initReporters(context)
        reportAsyncConfiguration(context)
    }

    fun flushEvents() {
        StatsTracker.reportFirstPurchase()
    }

    fun pauseTracking() {
        StatsTracker.trackImSendCount()
    }

    fun reportAdjustEvent(data: JSONObject?) {
        AdjustReporter.reportFromJson(data)
    }

    fun trackAdjustEvent(eventId: String, extras: Map<String, Any>? = null, once: Boolean = false) {
        AdjustReporter.trackEvent(eventId, extras, once)
    }

    // Reports the time between the saved foreground start and end, then restarts the foreground timer
    fun reportForegroundDuration() {
        val context = AppContextHolder.getContext()
        val startTime = getForegroundStartTime(context)
        val endTime = getForegroundEndTimestamp(context)
        // Example: start 1,000,000 ms and end 1,065,500 ms give 65,500 ms, which is reported as 65
        // s with start and end in seconds. A difference of zero or less reports nothing.
        val duration = endTime - startTime
        if (duration > 0) {
            reportUseDuration(
                duration = duration / 1000,
                startTime = startTime,
                endTime = endTime
            )
            // This call gets milliseconds, while reportUseDuration gets whole seconds.
            StatsTracker.trackAppDuration(duration)
            resetForegroundStartTime(context)
            getForegroundEndTime(context)
        }
        // Runs in every case, so the next interval always starts at this call, even when nothing
        // was reported.
        saveForegroundStartTime(context)
    }

    fun reportUseDuration(duration: Long, startTime: Long, endTime: Long) {
        // The unit is seconds, as the caller divides by 1000. For example, 2,900 ms arrives as 2
        // and is dropped.
        if (duration < 3) {
            return
        }
        val event = StatEvents.createEventWithAttribute("ludo_use_duration", "app_use_duration")
            .putLongValue("use_duration", duration)
            .putLongValue("start_time", startTime / 1000)
            .putLongValue("end_time", endTime / 1000)
        StatsReporter.reportSecondary(event)
    }

    fun reportAsyncConfiguration(context: Context = AppContextHolder.getApplicationContext()) {
        scheduleConfigurationReport(context)
    }

    /**
     * Joins first-launch time and day count with the install data, which is copied into a nested
     * "install_params" object.
     */
    fun buildInstallInfo(): JSONObject {
        val info = JSONObject()
        info.put("first_launch_time", AppPrefs.firstLaunchTime)
        info.put("first_launch_days", AppPrefs.daysSinceFirstLaunch)
        val installParams = JSONObject()
        installParams.putAll(InstallDataManager.getInstallData())
        info.put("install_params", installParams)
        return info
    }

    // Gathers locale, hardware, storage and identifier details into a phone_configuration event
    private fun collectPhoneConfiguration(context: Context, application: Context) {
        // LinkedHashMap keeps keys in the order they are put. Any key that fillDeviceInfo writes
        // and that is set again below ends up with the later value.
        val params = LinkedHashMap<String, Any>()
        params["language"] = ContextWrapperHelper.getLocale().language
        @Suppress("UNCHECKED_CAST") DeviceProperties.fillDeviceInfo(context, params as MutableMap<String, Any?>) // it takes a map of nullable values
        // ROM figures come from the external storage root, and the sd_ figures come from this
        // fallback path.
        val sdPath = StorageUtils.StoragePathResolver.findFallbackPath()
        val externalPath = StorageUtils.getExternalStorageRootPath()
        params["cpu"] = CryptoUtils.getCpuInfo()
        params["ram"] = CryptoUtils.getTotalMemory(application)
        params["residual_ram"] = CryptoUtils.getAvailableMemory(application)
        params["rom"] = StorageUtils.getTotalBytes(externalPath)
        params["residual_rom"] = StorageUtils.getAvailableBytes(externalPath)
        params["sd_memory_space"] = StorageUtils.getTotalBytes(sdPath)
        params["sd_residual_memory_space"] = StorageUtils.getAvailableBytes(sdPath)
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        params["process_memory"] = activityManager.memoryClass
        params["is_low_ram_device"] = activityManager.isLowRamDevice
        // One try covers all four identifiers, so the first one that throws skips the rest, while
        // keys already put stay in the map.
        try {
            params["phone_serial"] = DeviceIdentifiers.getWifiMac()
            params["android_id"] = DeviceIdentifiers.getDeviceId(application).orEmpty() // the app.device3 accessor may answer null
            params["mac"] = CryptoUtils.getWifiMacAddress(application)
            params["imei"] = CryptoUtils.getImei(application)
        } catch (_: Exception) {
        }
        try {
            // This blocking lookup is reached only through the async path in
            // scheduleConfigurationReport, not on the calling thread. A null or empty id leaves
            // "advertising_id" out.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            val adId = adInfo.id
            if (!TextUtils.isEmpty(adId)) {
                params["advertising_id"] = adId!!
            }
        } catch (_: Exception) {
        }
        val event = StatEvents.createEventWithAttribute("ludo_phone_configuration", "phone_configuration")
        event.putAllValues(params)
        // The user id and region fields are added after the collected params and before the event
        // is sent.
        attachUserId(context, event)
        attachRegionInfo(application, event)
        StatsReporter.reportSecondary(event)
        loadBackgroundImage(application)
    }

    fun loadBackgroundImage(application: Context) {
        // Downloads the image into Glide's cache without showing it, so a later load can be served
        // from there.
        Glide.with(application).downloadOnly().load("https://static-cdn.game.example/static/game/bg-wa.png").submit()
    }

    fun markStartupReported(context: Context) {
        SharedPrefs.getInstance(context).putLong(TODAY_STARTUP_REPORT_TIME_KEY, System.currentTimeMillis())
    }

    fun isFirstStartupToday(context: Context): Boolean {
        val lastReport = SharedPrefs.getInstance(context).getLong(TODAY_STARTUP_REPORT_TIME_KEY, 0)
        // 0 means no startup has been stored yet. Otherwise DateUtils.isToday compares in local
        // time, so a report at 23:50 followed by one at 00:10 counts as a first startup.
        return if (lastReport == 0L) {
            true
        } else {
            !DateUtils.isToday(lastReport)
        }
    }

    fun initReporters(application: Context) {
        getReporters().forEach { it.init(application) }
    }

    fun getForegroundStartTime(context: Context): Long {
        return SharedPrefs.getInstance(context).getLong("foreground_start_time", 0)
    }

    fun saveForegroundStartTime(context: Context) {
        SharedPrefs.getInstance(context).putLong("foreground_start_time", System.currentTimeMillis())
    }

    fun resetForegroundStartTime(context: Context) {
        SharedPrefs.getInstance(context).putLong("foreground_start_time", 0)
    }

    /**
     * Reads the same key as getForegroundEndTimestamp, returning 0 when no end time has been
     * stored.
     */
    fun getForegroundEndTime(context: Context): Long {
        return SharedPrefs.getInstance(context).getLong("foreground_end_time", 0)
    }

    fun saveForegroundEndTime(context: Context) {
        SharedPrefs.getInstance(context).putLong("foreground_end_time", System.currentTimeMillis())
    }

    fun getForegroundEndTimestamp(context: Context): Long {
        return SharedPrefs.getInstance(context).getLong("foreground_end_time", 0)
    }

    fun getReporters(): Set<LifecycleReporter> {
        return reporterSet
    }

    fun attachRegionInfo(context: Context, event: StatEvent) {
        val regionValues = ArrayList<String>()
        try {
            // If the telephony lookup throws, the SIM and network fields are left out, but the
            // time zone and locale block below still runs.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            event.putString("region_sim_country_iso", telephonyManager.simCountryIso)
            event.putString("region_net_country_iso", telephonyManager.networkCountryIso)
            regionValues.add(telephonyManager.simCountryIso)
            regionValues.add(telephonyManager.networkCountryIso)
        } catch (_: Throwable) {
        }
        try {
            val timeZone = TimeZone.getDefault()
            event.putString("region_time_zone_id", timeZone.id)
            event.putString("region_time_zone_name", timeZone.getDisplayName(Locale("en", "US")))
            event.putString("region_locale_country", Locale.getDefault().country)
            regionValues.add(Locale.getDefault().country)
        } catch (_: Throwable) {
        }
        // The first known country code, from SIM, network or locale in that order
        val firstNotEmpty = regionValues.firstOrNull { !it.isNullOrEmpty() }
        if (!firstNotEmpty.isNullOrEmpty()) {
            // Example: an empty SIM code and network code "br" give "BR". If no source has a
            // value, no country code is sent.
            val code = firstNotEmpty.uppercase(Locale.ROOT)
            StatReporter.addParam("app_country_code", code)
        }
    }

    fun scheduleConfigurationReport(context: Context) {
        // Both contexts go to the collector: the given one for system services and the advertising
        // id, the application one for memory, identifiers, region and the image prefetch.
        val appContext = context.applicationContext
        // Collection runs on a background thread, so it runs after the startup call returns.
        MainHandler.runAsync {
            collectPhoneConfiguration(context, appContext)
        }
    }

    fun attachUserId(context: Context, event: StatEvent) {
        // The id comes from AccountFacade when the event is built, not when the app starts.
        event.putLongValue("user_id", AccountFacade.getCurrentUserId())
    }
}
