/*
 * Supplies the request builder a websocket client connects with for a URL.
 */
package websocket

import okhttp3.Request

interface RequestFactory {
    fun createRequestBuilder(url: String): Request.Builder
}
