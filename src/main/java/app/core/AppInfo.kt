/*
 * Gathers app-wide metadata behind static-style getters. Version name and code are fixed values,
 * while product, channel, fallback name and web view agent come from the custom-options objects
 * resolved once when the object loads. The identifier and user-agent lookups catch exceptions and
 * return an empty string instead of throwing, and the cached user agent also writes a non-empty
 * result into ChannelManager.
 */
package app.core

import android.text.TextUtils
import app.config3.AbstractAppInfo
import app.config4.ChannelManager
import app.identity.IdentityProvider
import app.language.LanguageUtils
import com.xl.basic.appcustom.base.AppCustomBase

object AppInfo {

    val appCustomOptions: AbstractAppInfo = AppCustomBase.implementationOf("teenpatti").baseInfo
    private val appCustomInfo: app.config3.AppInfo = AppCustomBase.implementationOf("teenpatti").appInfo

    /**
     * Set only while the bridge's build tag is read, so a nested userAgent read during that call
     * gets the language code and does not recurse.
     */
    var resolvingUserAgent = false

    val bridge : PlatformBridge get() = PlatformBridge.instance

    @JvmStatic
    val versionName: String get() = "2.11.0"

    @JvmStatic
    val versionCode: Int get() = 2110000

    @JvmStatic
    val identifier: String? get() {
        return try {
            IdentityProvider.identifier()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    val userAgent: String? get() {
        // 防止重入：解析期间直接返回语言代码
        if (resolvingUserAgent) {
            return LanguageUtils.getCurrentLanguageCode()
        }
        resolvingUserAgent = true
        return bridge.debugInfo.buildTag.also {
            resolvingUserAgent = false
        }
    }

    @JvmStatic
    val storedUserId: String? get() = ChannelManager.getInstance().getChannel()

    @JvmStatic
    val orCacheUserAgent: String? get() {
        return try {
            userAgent
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }.let {
            // A non-empty user agent is saved as the custom channel and returned. An empty result,
            // or one from a caught exception, falls back to the configured userAgent without
            // touching ChannelManager.
            if (!TextUtils.isEmpty(it)) {
                ChannelManager.getInstance().setCustomChannel(it)
                it
            } else {
                appCustomOptions.userAgent
            }
        }
    }

    @JvmStatic
    val productName: String? get() = appCustomOptions.productId

    @JvmStatic
    val channelName: String? get() = appCustomOptions.channelId

    @JvmStatic
    val fallbackName: String? get() = appCustomInfo.appName

    @JvmStatic
    val webViewUserAgent: String get() = appCustomOptions.webViewUaName
}
