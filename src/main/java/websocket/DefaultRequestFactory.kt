/*
 * Default RequestFactory: a plain OkHttp request builder for the URL.
 */
package websocket

import okhttp3.Request

object DefaultRequestFactory : RequestFactory {
    override fun createRequestBuilder(url: String): Request.Builder {
        return Request.Builder().url(url)
    }
}
