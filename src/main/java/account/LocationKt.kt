/*
 * Builds a GeoLocation with this Location's latitude and longitude.
 */
package account

import android.location.Location

fun Location.toLatLng() = GeoLocation(latitude = latitude, longitude = longitude)
