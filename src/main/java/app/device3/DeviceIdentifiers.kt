/*
 * Static accessors, exposed to Java through JvmStatic, that forward to DeviceIdProvider,
 * CryptoUtils and Analytics for device identifiers. Each one returns exactly what its delegate
 * returns, whatever the accessor's name suggests.
 */
package app.device3

import android.annotation.SuppressLint
import android.content.Context
import app.analytics2.Analytics
import app.base.XLApplicationBase
import app.device.DeviceIdProvider
import app.permission.CryptoUtils

object DeviceIdentifiers {

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? = DeviceIdProvider.getAndroidId(context)

    /**
     * A null context falls back to the application context from XLApplicationBase.
     */
    @JvmStatic
    fun getImei3(context: Context?): String = CryptoUtils.getImei(context ?: XLApplicationBase.getContext())

    @JvmStatic
    fun getDeviceToken(): String = Analytics.defaultTag()

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getWifiMac(): String = DeviceIdProvider.getSerial2()

    @JvmStatic
    fun getDeviceName(): String = DeviceIdProvider.getDeviceId()
}
