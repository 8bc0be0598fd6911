/*
 * Extension conversions between stored LocationRecord rows, Android Location objects and
 * GeoLocation points, where only the coordinates carry across.
 */
package app.location2

import account.GeoLocation
import android.location.Location

fun LocationRecord.toLocation(): Location {
    return Location("fused").also { location ->
        location.latitude = this.latitude
        location.longitude = this.longitude
    }
}

fun LocationRecord.toGeoPoint(): GeoLocation {
    return GeoLocation(this.latitude, this.longitude)
}

fun Location.toLocationRecord(): LocationRecord {
    // createTs is stamped with the time of conversion, not with the Location's own fix time.
    return LocationRecord(latitude = this.latitude, longitude = this.longitude, createTs = System.currentTimeMillis())
}
