package crashreport

import com.xl.basic.appcustom.base.AppCustomBase

object AppInfo {

    /**
     * Reads the app id from custom app options at each call; nothing is cached.
     */
    fun getBuglyAppId2(): String {
        return AppCustomBase.getAppCustomOptions().getDescription() // was getBuglyAppId(): the app options hand BUGLY_APP_ID out as getDescription()
    }

    fun getChannelId3(): String {
        return AppCustomBase.getAppCustomOptions().getChannelId() // was getAppPackageInfo(): the channel id is in the app options
    }
}
