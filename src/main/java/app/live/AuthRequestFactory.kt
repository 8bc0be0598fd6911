/*
 * Builds the WebSocket handshake request by appending the current user ID, login prefix and device
 * name to the URL as AuthUserID, AuthToken and AuthDeviceID query parameters, then attaching the
 * default API headers.
 */
package app.live

import account.AccountHolder
import app.device3.DeviceIdentifiers
import app.network2.BaseApiClient
import okhttp3.Request
import websocket.RequestFactory

/**
 * 获取认证header
 */
class AuthRequestFactory : RequestFactory {
    override fun createRequestBuilder(url: String): Request.Builder {
        val userID = AccountHolder.currentUserId
        val token = AccountHolder.loginPrefix
        val deviceID = DeviceIdentifiers.getDeviceName()

        val localBuilder = okhttp3.Request.Builder()
        val localStringBuffer = java.lang.StringBuffer()
        localStringBuffer.append(url)
        // The query is opened with "?", so the incoming url is expected to carry none of its own.
        localStringBuffer.append("?AuthUserID=$userID")
        localStringBuffer.append("&AuthToken=$token")
        localStringBuffer.append("&AuthDeviceID=$deviceID")

        val urlPath = localStringBuffer.toString()
        return localBuilder.url(urlPath).headers(BaseApiClient.getInstance5().buildHeaders())
    }
}
