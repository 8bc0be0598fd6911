package app.network2

/**
 * Holds the app's shared API client: the ClientInitializer object (app.headers), looked up by
 * name on first use, since that object brings in the start-up code (install, tracking) with it.
 */
object ApiClientHolder {
    private const val CLIENT_CLASS = "app.headers.ClientInitializer"

    @Volatile
    private var client: BaseApiClient? = null

    @JvmStatic
    fun get(): BaseApiClient {
        client?.let { return it }
        val found = Class.forName(CLIENT_CLASS).getField("INSTANCE").get(null) as BaseApiClient
        client = found
        return found
    }
}
