/*
 * Base request body whose fields are filled at construction with client, device, network, locale
 * and time-zone details, then serialized under their SerializedName keys through JsonModel.
 */
package net.prilenor

import app.core.PlatformBridge
import app.language.LanguageUtils
import app.time2.UtcOffsetFormat
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import l0.NetworkType

open class RequestPayload: JsonModel() {

    @SerializedName("origin")
    @Expose
    var origin: String ="android"

    @SerializedName("from")
    @Expose
    var from: Int = 1

    @SerializedName("appversion")
    @Expose
    var appVersion: String? = clientInfo().versionName

    @SerializedName("nc")
    @Expose
    var networkCode = NetworkType.networkCode

    /**
     * Unix time in whole seconds, taken when the object is created rather than when it is sent.
     */
    @SerializedName("ts")
    @Expose
    var timestamp = (System.currentTimeMillis() / 1000).toInt()

    @SerializedName("device_id")
    @Expose
    var deviceId: String = app.device.DeviceIdProvider.getDeviceId()



    @SerializedName("flavor")
    @Expose
    var flavor: String = clientInfo().flavor



    @SerializedName("sub_flavor")
    @Expose
    var subFlavor: String? = clientInfo().channel

    @SerializedName("region_info")
    @Expose
    var regionInfo:Any? = LanguageUtils.getLocaleInfoMap()

    @SerializedName("time_zone")
    @Expose
    var timeZone:String? = UtcOffsetFormat.currentOffset()

}
