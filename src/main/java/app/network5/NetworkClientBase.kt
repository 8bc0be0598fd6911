/*
 * Configures the shared API client: request headers, query parameters, JSON body fields, URL
 * resolution, signing and the cached request objects built on it. At construction, one
 * HeaderSupplier is registered twice in headerProvider. Its lazily built fixed headers go in as a
 * default supplier, and its per-call device, token and user headers go in as an extra supplier;
 * setHeaderProvider adds more. Body fields come from consumers gathered by addBodyProvider, and
 * buildJson assembles them into a fresh JSONObject on each call. Auth, base URL, error checks and
 * reset go through NetworkHolder, and init hands it headerProvider with a device id supplier.
 */
package app.network5

import account.AbstractAccountManager
import android.content.Context
import android.text.TextUtils
import androidx.core.util.Consumer
import androidx.core.util.Supplier
import app.device.DeviceIdProvider
import app.network2.BaseApiClient
import app.network2.CompositeConsumer
import app.network2.RequestApi
import app.network2.Sender
import app.permission.ActivityUtils
import app.permission.CryptoUtils
import app.context.AppContextHolder
import com.soldavik.android.core.xlauth.XLAuthClientManager
import okhttp3.Headers
import org.json.JSONObject
import urls.UrlFactory

abstract class NetworkClientBase : BaseApiClient() {

    /**
     * Created on the first getDefaultApi call and reused afterwards.
     */
    var jsonRequest: DataObjectRequest? = null
    /**
     * Created by whichever of getSender or getApi runs first; both then return this same instance.
     */
    var rxRequest: RxJsonClient? = null

    val headerProvider = HeaderRegistry()

    /**
     * Replaced rather than mutated by addBodyProvider; buildJson runs every consumer it holds
     * against one new object.
     */
    var bodyBuilder = CompositeConsumer<JSONObject>()

    /** Supplies query parameters that RxJsonClient adds to every request URL. */
    var querySupplier: Supplier<Map<String, String>>? = null

    /**
     * The same supplier serves two roles: asSupplier exposes only the cached fixed headers, while
     * the supplier itself recomputes device, token and user headers per call.
     */
    init {
        val supplier = HeaderSupplier()
        headerProvider.defaultHeaderSuppliers.add(supplier.asSupplier())
        headerProvider.extraHeaderSuppliers.add(supplier)
    }

    inner class HeaderSupplier : Supplier<Map<String, String>> {
        /**
         * Computed once on first access and kept for this supplier's life, so the package, version
         * and locale headers reflect the state at that moment. Accept-Language defaults to en-US.
         * For example, a language of hi or hi-IN gives hi-IN, ar or ar-SA gives ar, and fr stays
         * en-US. Without app info, only the three package headers are present.
         */
        val defaultHeaders = lazy {
            val headerMap = mutableMapOf<String, String>()
            val context = AppContextHolder.getContext()
            headerMap["Package-Name"] = context.packageName
            headerMap["Version-Name"] = ActivityUtils.getVersionName(context)
            headerMap["Version-Code"] = ActivityUtils.getVersionCode(context).toString()
            NetworkHolder.appPackageInfo?.let {
                headerMap["Country-Code"] = it.getCountryCode()
                val lang = it.getLanguage()
                headerMap["Device-Language"] = lang
                headerMap["Accept-Language"] = "en-US"
                if (lang == "hi" || lang == "hi-IN") {
                    headerMap["Accept-Language"] = "hi-IN"
                } else if (lang == "ar" || lang.startsWith("ar-")) {
                    headerMap["Accept-Language"] = "ar"
                }
                headerMap["Channel"] = it.getAppId()
                // SubChannel is added only when the login intent key is non-empty.
                if (!it.getLoginIntentKey().isNullOrEmpty()) {
                    headerMap["SubChannel"] = it.getLoginIntentKey()
                }
            }

            headerMap
        }
        fun asSupplier(): Supplier<Map<String, String>> {
            return Supplier {
                getLazyHeaders()
            }
        }

        fun getLazyHeaders(): Map<String, String> {
            return defaultHeaders.value
        }

        // 生成 UserId
        open val userId: String
            get() {
                // Derived from the account's sessionTimeout. A value of -1 or 0 yields an empty
                // id, so get then leaves out User-Id and Session-Id.
                val sessionTimeout = userInfo.sessionTimeout
                return if (sessionTimeout == -1L || sessionTimeout == 0L) "" else sessionTimeout.toString()
            }

        open val sessionId: String?
            get() {
                // Empty unless a user id exists and the account reports a password set; then it is
                // the auth manager's token, which itself falls back to empty.
                return if (!TextUtils.isEmpty(userId) && userInfo.isPasswordSet()) getSessionToken() else ""
            }

        open val imei2: String
            get() {
                // Any exception while reading the IMEI yields an empty string, so the IMEI header
                // is still sent, just empty.
                return try {
                    CryptoUtils.getImei(AppContextHolder.getContext())
                } catch (e: Exception) {
                    ""
                }
            }

        val userInfo: AbstractAccountManager
            get() {
                return AbstractAccountManager.getInstance()
            }

        /**
         * Returns a new map on each call. Device-Id and Device-Id-TP carry the same value.
         * X-Auth-Token is added only for a non-empty token, and User-Id with Session-Id only for a
         * non-empty user id.
         */
        override fun get(): MutableMap<String, String> {
            val headerMap = mutableMapOf<String, String>()

            val deviceId = getDeviceId()
            headerMap["Device-Id"] = deviceId
            headerMap["Device-Id-TP"] = deviceId
            headerMap["IMEI"] = imei2

            val token = getSessionToken()
            if (!TextUtils.isEmpty(token)) {
                headerMap["X-Auth-Token"] = token
            }

            val userId = this.userId
            if (!TextUtils.isEmpty(userId)) {
                headerMap["User-Id"] = userId
                headerMap["Session-Id"] = sessionId ?: ""
            }

            return headerMap
        }
    }

    override fun setHeaderProvider(headerProvider: Supplier<Map<String, String>>) {
        // Appends to headerProvider's supplier list instead of replacing an earlier provider.
        this.headerProvider.headerSuppliers.add(headerProvider)
    }

    override fun setQueryProvider(queryProvider: Supplier<Map<String, String>>) {
        // Replaces any earlier supplier; RxJsonClient.send reads it on each request to append
        // query parameters to the URL.
        querySupplier = queryProvider
    }

    override fun getApiUrl(api: String): String {
        return UrlFactory.valueOfApi(api).toString()
    }

    override fun getBaseUrl(): String {
        return getApiBaseUrl()
    }

    /**
     * Returns null when no consumers are registered or when they leave the object empty.
     * Otherwise, a new object is filled on each call.
     */
    override fun buildJson(): JSONObject? {
        if (bodyBuilder.isNotEmpty()) {
            JSONObject().apply {
                bodyBuilder.accept(this)
                if (this.length() > 0) {
                    return this
                }
            }
        }
        return null;
    }

    override fun addBodyProvider(provider: Consumer<JSONObject>) {
        // Builds a new combined consumer with provider appended after the existing ones.
        bodyBuilder = bodyBuilder.toBuilder().add(provider).build()
    }

    override fun getDefaultApi(): RequestApi<JSONObject> {
        return jsonRequest ?: DataObjectRequest(this).also { jsonRequest = it }
    }

    override fun <DATA> createApi(dataClass: Class<DATA>): RequestApi<DATA> {
        return TypedRequest(this, dataClass)
    }

    override fun getSender(): Sender<JSONObject, JSONObject> {
        return rxRequest ?: RxJsonClient(this).also { rxRequest = it }
    }

    override fun getApi(): RequestApi<JSONObject> {
        return rxRequest ?: RxJsonClient(this).also { rxRequest = it }
    }

    fun getAuthManager(): XLAuthClientManager {
        return NetworkHolder.authManager
    }

    override fun signRequest(url: String, method: String?, body: String?): String {
        return getAuthManager().signRequest(url, method, body)
    }

    override fun buildHeaders(): Headers {
        // Copies the auth manager's header map into OkHttp headers and skips null or empty values.
        // A pair that Headers.Builder rejects, such as one with illegal characters, is dropped,
        // and the rest are kept.
        val headerMap = getAuthManager().headers
        val headerBuilder = Headers.Builder()
        headerMap.forEach {
            val value = it.value
            if (!value.isNullOrEmpty()) {
                try {
                    headerBuilder[it.key] = it.value
                } catch (e: Exception) {
                    // ignore
                }

            }
        }
        return headerBuilder.build()
    }

    /**
     * 检查服务端返回的错误码/异常
     */
    fun checkResponse(jsonObject: JSONObject): Exception? {
        // Returns the parsed server error after it has been passed to the error handler, or null
        // when the response carries none.
        return NetworkHolder.checkResponse(jsonObject)
    }

    /**
     * 重置客户端状态
     */
    override fun reset() {
        NetworkHolder.resetClient()
    }

    fun getDeviceId(): String {
        return DeviceIdProvider.getDeviceId()
    }

    fun getSessionToken(): String {
        // Gives an empty string when the auth manager has no token; get and sessionId treat that
        // as absent.
        return getAuthManager().getToken() ?: ""
    }
    fun getApiBaseUrl(): String {
        return NetworkHolder.apiBaseUrl
    }

    companion object {
        @JvmStatic
        fun getClient(): BaseApiClient {
            return BaseApiClient.getInstance()
        }

        @JvmStatic
        fun getInstance(): NetworkClientBase = BaseApiClient.getInstance() as NetworkClientBase

        @JvmStatic
        fun getInstance5(): NetworkClientBase = getInstance()
    }

    open override fun init(context: Context) {
        // Hands headerProvider to the environment setup, together with a supplier that reads the
        // device id each time it is asked.
        NetworkHolder.initialize(context, headerProvider) {
            getDeviceId()
        }
    }


}
