package app.premium

import app.headers.ClientInitializer
import io.reactivex.Observable
import net.prilenor.RequestPayload

/** Whether the signed-in user holds premium (ad-free) status, asked from the server. */
object PremiumApi {
    const val PREMIUM_PATH = "/api/app/user/v1/premium/status"

    fun fetchPremium(): Observable<Boolean> {
        val request = RequestPayload().toJsonObject()
        return ClientInitializer.getApi().post(PREMIUM_PATH, request).map { it.optBoolean("is_premium") }
    }
}
