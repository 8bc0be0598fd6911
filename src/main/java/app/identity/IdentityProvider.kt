package app.identity

import app.device.DeviceIdProvider

/** The app's identifier for this install (AppInfo.identifier): the stored device id. */
object IdentityProvider {
    @JvmStatic
    fun identifier(): String = DeviceIdProvider.getDeviceId()
}
