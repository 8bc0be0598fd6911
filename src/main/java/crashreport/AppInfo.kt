/*
 * Returns values read from AppCustomBase's custom options; the channel id becomes a Firebase crash
 * key.
 */
package crashreport

import com.xl.basic.appcustom.base.AppCustomBase

object AppInfo {

    fun getBuglyAppId2(): String {
        return AppCustomBase.getAppCustomOptions().getDescription()
    }

    fun getChannelId3(): String {
        return AppCustomBase.getAppCustomOptions().getChannelId()
    }
}
