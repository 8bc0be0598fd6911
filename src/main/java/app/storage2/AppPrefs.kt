/*
 * Keeps app-level launch statistics and per-user display flags in the shared MMKV store supplied
 * by GameStorage. Each write to launchTimes also tries to record the first launch time, and
 * firstLaunchTime and daysSinceFirstLaunch read that time back. Gender flags are keyed by the
 * signed-in user and event flags by event ID. init must run before any store access so the storage
 * layer can find the application context.
 */
package app.storage2

import android.content.Context
import account.LoginManagerBase
import app.time2.CalendarDates
import app.time2.toTimeZone
import com.tencent.mmkv.MMKV
import app.context.AppContextHolder
import kotlin.math.abs

object AppPrefs : StoreProvider {

    private const val TAG = "AppMmkvHelper"
    private const val LAUNCH_TIMES_KEY = "launch_times"
    private const val CAN_SHOW_EDIT_PROFILE_GUIDE_KEY = "key_can_show_edit_profile_guide"
    private const val MAIN_SET_GENDER_SHOW_KEY = "main_set_gender_show"
    private const val VERSION_CODE_KEY = "version_code"
    private const val FIRST_LAUNCH_TIME_KEY = "first_launch_time"

    // 首次启动时间的缓存，默认为当前时间
    private var cachedFirstLaunchTime = System.currentTimeMillis()

    override fun getStore(): MMKV {
        return GameStorage.getStore()
    }

    fun init(context: Context) {
        // The context holder is set first because StorageBootstrap.initIfNeeded reads the
        // application context from it.
        AppContextHolder.init(context)
        GameStorage.initStore()
    }

    /**
     * 记录 APP 第一次启动时间
     */
    private fun recordFirstLaunchTime() {
        val saved = getStore().getLong(FIRST_LAUNCH_TIME_KEY, 0L)
        // A positive stored value means the first launch is already recorded, so it is never
        // overwritten.
        if (saved > 0L) return

        getStore().putLong(FIRST_LAUNCH_TIME_KEY, cachedFirstLaunchTime)
    }

    /**
     * 获取首次启动时间（毫秒时间戳）
     */
    val firstLaunchTime: Long
        get() {
            // Until a time has been stored, this returns the moment this object was initialised.
            cachedFirstLaunchTime = getStore().getLong(FIRST_LAUNCH_TIME_KEY, cachedFirstLaunchTime)
            return cachedFirstLaunchTime
        }

    /**
     * 是否是首次启动（启动次数为 1）
     */
    val isFirstLaunch: Boolean
        get() = launchTimes == 1

    var canShowEditProfileGuide: Boolean
        set(showed) {
            getStore().putBoolean(CAN_SHOW_EDIT_PROFILE_GUIDE_KEY, showed)
        }
        get() {
            return getStore().getBoolean(CAN_SHOW_EDIT_PROFILE_GUIDE_KEY, true)
        }

    var launchTimes: Int
        set(num) {
            getStore().encode(LAUNCH_TIMES_KEY, num)
            // Every launch-count write calls this, but only the first one stores a time.
            recordFirstLaunchTime()
        }
        get() = getStore().decodeInt(LAUNCH_TIMES_KEY)

    /**
     * 获取从 APP 第一次启动到现在的天数（按 GMT+08:00 时区计算）
     *
     * @return 间隔天数的绝对值 + 1
     */
    val daysSinceFirstLaunch: Int
        get() {
            val currentTime = System.currentTimeMillis()
            val startTime = firstLaunchTime
            val days = CalendarDates.daysBetweenInZone(currentTime, startTime, "GMT+08:00".toTimeZone())
            // The absolute value makes the order of the two times irrelevant: a difference of 0
            // days gives 1, and -3 gives 4.
            return abs(days) + 1
        }

    fun setVersionCode(versionCode: Int) {
        getStore().encode(VERSION_CODE_KEY, versionCode)
    }

    /**
     * 标记已展示过性别
     */
    fun markGenderShown() {
        // The key is the prefix followed by the user ID, so user 42 gives main_set_gender_show42.
        getStore().encode(MAIN_SET_GENDER_SHOW_KEY + LoginManagerBase.getInstance().getSessionInfo().userId, true)
    }

    fun isGenderShown(): Boolean {
        return getStore().decodeBool(
            MAIN_SET_GENDER_SHOW_KEY + LoginManagerBase.getInstance().getSessionInfo().userId, false
        )
    }


    fun markEventReported(eventId: String) {
        val key = "event_report_flag_$eventId"
        getStore().putBoolean(key, true)
    }

    fun isEventReported(eventId: String): Boolean {
        val key = "event_report_flag_$eventId"
        return getStore().getBoolean(key, false)
    }
}
