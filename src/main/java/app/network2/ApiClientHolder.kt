package app.network2

import app.headers.ClientInitializer

/** Holds the app's shared API client, the one ClientInitializer sets up. */
object ApiClientHolder {
    @JvmStatic
    fun get(): BaseApiClient = ClientInitializer
}
