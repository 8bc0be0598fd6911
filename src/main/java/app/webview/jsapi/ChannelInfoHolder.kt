/*
 * Holds a JSONObject of device, version and channel fields, filled through put and exposed as the
 * object itself, a map or a string. create builds the standard set from AppInfo and the device id
 * helpers.
 */
package app.webview.jsapi

import android.text.TextUtils
import app.core.AppInfo
import app.device.DeviceIdProvider
import app.json.JsonUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Device/channel metadata JSON holder.
 */
class ChannelInfoHolder {

    private val mInfo = JSONObject()

    fun getInfo(): JSONObject = mInfo

    /**
     * A JSONException from the underlying put is printed and swallowed, so the key is simply left
     * unset.
     */
    fun put(key: String, value: Any?) {
        try {
            mInfo.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun toMap(): Map<String, Any> = JsonUtils.toMap(mInfo)

    override fun toString(): String = mInfo.toString()

    companion object {

        fun getDeviceId(): String = DeviceIdProvider.getDeviceId()

        fun getHubbleId(): String {
            return ""
        }

        @JvmStatic
        fun create(): ChannelInfoHolder {
            val instance = ChannelInfoHolder()
            instance.put("Product-Id", AppInfo.productName)
            instance.put("Device-Id", getDeviceId())
            instance.put("Device-Id-Hubble", getHubbleId())
            instance.put("Device-Id-TP", getDeviceId())
            instance.put("Channel", AppInfo.storedUserId)
            val identifier = AppInfo.identifier
            if (!TextUtils.isEmpty(identifier)) {
                instance.put("SubChannel", identifier)
            }
            instance.put("Version-Code", AppInfo.versionCode)
            instance.put("Version-Name", AppInfo.versionName)
            instance.put("Device-Language", AppInfo.orCacheUserAgent)
            return instance
        }
    }
}
