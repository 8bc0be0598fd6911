/*
 * Loads per-business object-storage upload settings from a remote app-config endpoint and turns
 * them into upload configs. fetchAppConfig stores the response's storage_conf_map in
 * storageConfigMap, registers its cdn domain and caches it in GameStorage, reloading that cache
 * when the request fails. getOssConfig reads that shared map to build an OssStorageConfig per
 * business name and memoises each one in configs. Each OssStorageConfig builds object keys by
 * running a SignatureFetcher, which posts to the signature endpoint and blocks the calling thread
 * on a WaitNotifier until the reply or error arrives.
 */
package cloud.obvivia.config

import android.annotation.SuppressLint
import app.hub.ImageUrlHelper
import app.json2.jsonObjectNotEmpty
import app.network2.BaseApiClient
import app.network5.NetworkClientBase
import app.storage.UploadConfig
import app.storage2.GameStorage
import org.json.JSONObject
import java.util.concurrent.Callable

@SuppressLint("CheckResult")
object OssConfigManager {
    private const val SIGNATURE_PATH = "/multimedia/api/oss/signature/get"
    private const val APP_CONF_PATH = "/multimedia/api/oss/app_conf/get"
    private const val CACHE_KEY = "key_oss_cache"

    /**
     * Shared map of business name to storage settings; null until fetchAppConfig sets it, and
     * still null if the response has no storage_conf_map object.
     */
    var storageConfigMap: JSONObject? = null
        private set
    var defaultConfig: OssStorageConfig = OssStorageConfig("lago_default")
    var configs: MutableMap<String, OssStorageConfig> = mutableMapOf()
    private val service: BaseApiClient = NetworkClientBase.getInstance5()

    fun fetchAppConfig(callback: ((JSONObject?) -> Unit)? = null) {
        service.getDefaultApi().post(APP_CONF_PATH)
            .subscribe({ json ->
                storageConfigMap = json.optJSONObject("storage_conf_map")
                ImageUrlHelper.addCdnDomain(storageConfigMap?.optString("cdn"))
                callback?.invoke(json)
                // Written after the callback runs; a missing map is stored as an empty string,
                // which the error path treats as no cache.
                GameStorage.getStore()
                    .putString(CACHE_KEY, storageConfigMap?.toString() ?: "")
            }, { error ->
                // Fall back to the last cached storage configuration
                val cached = GameStorage.getStore().getString(CACHE_KEY, "")
                if (cached != null && cached.isNotEmpty()) {
                    storageConfigMap = JSONObject(cached)
                    // On this path the callback receives only the storage map, not the full
                    // response it receives on success.
                    callback?.invoke(storageConfigMap)
                } else {
                    callback?.invoke(null)
                }
                error.printStackTrace()
            })
    }

    fun getOssConfig(businessName: String = ""): UploadConfig {
        // A fetch is started only while no map is held; the lookups below read storageConfigMap as
        // it stands once fetchAppConfig returns.
        if (storageConfigMap == null) {
            fetchAppConfig()
        }
        if (businessName.isEmpty()) {
            return defaultConfig
        }

        val configJson = storageConfigMap?.optJSONObject(businessName)
        // A missing or empty entry falls back to a config built on an earlier call, then to
        // defaultConfig.
        if (configJson == null || !configJson.jsonObjectNotEmpty()) {
            return configs[businessName] ?: defaultConfig
        }

        val endpoint = configJson.optString("endpoint")
        val bucket = configJson.optString("bucket_name")
        val path = configJson.optString("path")
        val cdn = configJson.optString("cdn")
        val config = OssStorageConfig(
            businessName = businessName,
            bucketName = bucket,
            objectNamePrefix = path,
            objectHost = cdn,
            endpoint = endpoint
        )
        // A fresh entry is built on each call that finds a non-empty map entry, replacing any
        // earlier one for that name.
        configs[businessName] = config
        return config
    }

    class OssStorageConfig(
        businessName: String,
        bucketName: String? = null,
        objectNamePrefix: String? = null,
        privateAcl: Boolean = true,
        objectHost: String? = null,
        endpoint: String? = null
    ) : UploadConfig(
        businessName = businessName,
        bucketName = bucketName,
        objectNamePrefix = objectNamePrefix,
        privateAcl = privateAcl,
        objectHost = objectHost,
        endpoint = endpoint
    ) {
        /**
         * Blocks the calling thread until the signature request finishes; the returned key is the
         * server's signature, or an empty string if the request failed.
         */
        override fun buildObjectKey(content: String?, business: String): String {
            return SignatureFetcher(content, business).call()
        }
    }

    class WaitNotifier {
        val lock: Object = Object()
        /**
         * Never cleared, so one WaitNotifier releases waiters once and every later await returns
         * at once.
         */
        private var notified = false

        fun await() {
            try {
                // wait() has no timeout. A notify that arrives before this point is kept in
                // notified, so the waiter returns at once.
                synchronized(lock) { while (!notified) lock.wait() }
            } catch (_: Exception) {
            }
        }

        fun notifyAllWaiters() {
            try {
                synchronized(lock) {
                    notified = true
                    lock.notifyAll()
                }
            } catch (_: Exception) {
            }
        }

        /**
         * Also sets notified, so any later await returns even though only one current waiter is
         * woken.
         */
        fun notifyOne() {
            try {
                synchronized(lock) {
                    notified = true
                    lock.notify()
                }
            } catch (_: Exception) {
            }
        }
    }

    // Requests a signature and blocks the calling thread until the request finishes
    class SignatureFetcher(
        private val content: String?,
        private val business: String
    ) : Callable<String> {
        val waiter: WaitNotifier = WaitNotifier()
        @Volatile
        var signature: String = ""

        override fun call(): String {
            val body = JSONObject()
            body.put("content", content)
            body.put("business", business)
            service.getDefaultApi().post(SIGNATURE_PATH, body)
                .subscribe({ json ->
                    signature = json.optString("signature") ?: ""
                    try {
                        waiter.notifyAllWaiters()
                    } catch (_: Exception) {
                    }
                }, {
                    try {
                        waiter.notifyAllWaiters()
                    } catch (_: Exception) {
                    }
                })
            try {
                waiter.await()
            } catch (_: Exception) {
            }
            return signature
        }

        fun getContent(): String? = content

        fun getBusiness(): String = business
    }
}
