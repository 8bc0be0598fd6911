/*
 * Declares the abstract network client that subclasses fill in with API handles, a request sender,
 * URL building, request signing, body/header/query providers and init/reset. The two Supplier
 * fields call buildJson and buildHeaders again on every get, so nothing is cached. raw, jsonData
 * and dataAs just forward to getApi, getDefaultApi and createApi. The static accessors both return
 * ApiClientHolder.get().
 */
package app.network2

import android.content.Context
import androidx.core.util.Consumer
import androidx.core.util.Supplier
import okhttp3.Headers
import org.json.JSONObject

/**
 *	Base class of network service.
 */
abstract class BaseApiClient
{
	/**
	 * A 'lazy-mode' wrapper [Supplier] of [json]
	 */
	val jsonSupplier: Supplier<JSONObject?> = Supplier {
		// Runs only when get is called, not when the field is initialised, and repeats the work on
		// each call.
		buildJson()
	}

	/**
	 * A 'lazy-mode' wrapper [Supplier] of [headers]
	 */
	val headersSupplier: Supplier<Headers> = Supplier {
		buildHeaders()
	}

	abstract fun getApi(): HttpApi<JSONObject>

	abstract fun getSender(): RequestSender<JSONObject, JSONObject>

	abstract fun getBaseUrl(): String

	abstract fun getDefaultApi(): HttpApi<JSONObject>

	abstract fun <DATA> createApi(clazz: Class<DATA>): HttpApi<DATA>

	abstract fun getApiUrl(api: String): String

	abstract fun signRequest(url: String, method: String?, body: String?): String

	abstract fun addBodyProvider(provider: Consumer<JSONObject>)

	abstract fun setHeaderProvider(provider: Supplier<Map<String, String>>)

	abstract fun setQueryProvider(provider: Supplier<Map<String, String>>)

	abstract fun init(context: Context)

	abstract fun reset()

	/**
	 *	Real method to compute JSON object.
	 */
	abstract fun buildJson(): JSONObject?

	/**
	 * Real method to compute headers.
	 */
	abstract fun buildHeaders(): Headers

	fun raw(): HttpApi<JSONObject> = getApi()

	fun jsonData(): HttpApi<JSONObject> = getDefaultApi()

	fun <DATA> dataAs(clazz: Class<DATA>): HttpApi<DATA> = createApi(clazz)

	companion object
	{
		// Delegates to getInstance5, so both names return the same holder-supplied client.
		@JvmStatic
		fun getInstance(): BaseApiClient = getInstance5()

		@JvmStatic
		fun getInstance5(): BaseApiClient
		{
			return ApiClientHolder.get()
		}
	}
}
