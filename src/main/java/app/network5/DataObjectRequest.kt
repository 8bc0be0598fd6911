/*
 * Pairs a client with an extractor that returns the response's data object, or null when data is
 * missing or not an object.
 */
package app.network5

import app.network2.BaseApiClient
import org.json.JSONObject

class DataObjectRequest(client: BaseApiClient) :
    ConvertingRequest<JSONObject>(DataObjectExtractor, client) {

    private object DataObjectExtractor : (JSONObject) -> JSONObject? {
        override fun invoke(response: JSONObject): JSONObject? {
            return response.optJSONObject("data")
        }
    }
}
