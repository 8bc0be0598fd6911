/*
 * Gives the client one place to reach the auth client manager, its environment client, the
 * teenpatti app customisation and the API base URL. Setup, response error checks and reset all run
 * through these. Every property re-reads its singleton on each access instead of caching it.
 * initialize sets up the context holder first, then the device id supplier, then the environment,
 * and finally registers the auth listeners.
 */
package app.network5

import android.content.Context
import androidx.core.util.Supplier
import app.config3.AbstractAppInfo
import app.config3.AppInfo
import app.context.AppContextHolder
import com.soldavik.android.core.xlauth.XLAuthClientManager
import com.xl.basic.appcustom.base.AppCustomBase
import environment.EnvironmentProvider
import environment.AppEnvironment
import app.network6.StoreListener
import org.json.JSONObject

object NetworkHolder {

    val networkClient: AppEnvironment
        get() {
            return XLAuthClientManager.getInstance().sdkClient
        }
    val authManager: XLAuthClientManager
        get() {
            return XLAuthClientManager.getInstance()
        }
    fun getGameConfig(): AbstractAppInfo {
        return AppCustomBase.implementationOf("teenpatti").getBaseInfo()
    }
    val appPackageInfo: AppInfo?
        get() {
            return AppCustomBase.implementationOf("teenpatti").getAppInfo()
        }
    val apiBaseUrl: String
        get() {
            return networkClient.apiUriResolver.apiBaseUrl
        }


    fun initialize(
        context: Context,
        headers: StoreListener,
        deviceIdProvider: Supplier<String?>
    ) {
        AppContextHolder.init(context)
        EnvironmentProvider.setDeviceIdSupplier { deviceIdProvider.get() }
        EnvironmentProvider.init(context, headers)
        // register listener
        XLAuthClientManager.getInstance().registerListeners()
    }

    fun checkResponse(jsonObject: JSONObject): Exception? {
        // Parses with an empty string and an empty map. A found error is passed to handleError
        // before being returned; otherwise the result is null.
        val ex = networkClient.errorHandler.parseError(jsonObject, "", emptyMap())
        if (null != ex) {
            networkClient.errorHandler.handleError(ex)
        }
        return ex
    }


    fun resetClient() {
        networkClient.resetState()
        networkClient.errorHandler.reset(false, true)
    }

}
