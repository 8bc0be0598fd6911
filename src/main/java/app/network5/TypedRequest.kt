/*
 * Pairs a client with an extractor that reads the response's data field as a string and converts
 * it to dataClass through JsonUtils.fromJson2.
 */
package app.network5

import app.json.JsonUtils
import app.network2.BaseApiClient
import org.json.JSONObject

/**
 * json request
 */
class TypedRequest<DATA>(client: BaseApiClient, val dataClass: Class<DATA>) :
    ConvertingRequest<DATA>(TypedDataExtractor(dataClass), client) {

    class TypedDataExtractor<DATA>(val clazz: Class<DATA>) : (JSONObject) -> DATA? {
        override fun invoke(response: JSONObject): DATA? {
            return JsonUtils.fromJson2(response.optString("data"), clazz)
        }
    }
}
