/*
 * Holds HTTP header names as constants in the interface's companion object, so Kotlin code reads
 * them as HeaderNames.channel and so on.
 */
package app.network2

/**
 * define header names or constants for network request.
 */
interface HeaderNames
{
	companion object
	{
		const val channel = "Channel"
		const val subChannel = "SubChannel"
		const val aliasChannel = "Alias-Channel"
		const val countryCode = "Country-Code"
		const val imei = "IMEI"
		const val deviceId = "Device-Id"
		const val deviceIdHubble = "Device-Id-Hubble"
		const val deviceLanguage = "Device-Language"
		const val packageName = "Package-Name"
		const val versionCode = "Version-Code"
		const val versionName = "Version-Name"
		const val authToken = "X-Auth-Token"
		const val userId = "User-Id"
		const val sessionId = "Session-Id"
		const val packageFlavor = "Package-Flavor"
		const val installReferrer = "InstallReferrer"
		// This is the standard HTTP header name; the other names here are specific to this client.
		const val acceptLanguage = "Accept-Language"
		const val deviceIdTp = "Device-Id-TP"
	}
}
