/*
 * Sends a Google Play purchase to the server for checking and suspends until it answers, giving 0
 * on success or -100 on any failure. verifyPay builds a JSON body from the purchase fields, posts
 * it through ClientInitializer's API and waits until one of two Rx consumers resumes the
 * coroutine. A success also flushes the startup reporter's queued events.
 */
package app.billing

import android.annotation.SuppressLint
import app.headers.ClientInitializer
import app.report3.StartupReporter
import com.android.billingclient.api.Purchase
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger
import org.json.JSONObject

object GooglePayVerifier {
    @SuppressLint("CheckResult")
    suspend fun verifyPay(purchase: Purchase): Int {
        return suspendCoroutine { continuation ->
            val client = ClientInitializer
            val url = client.getApiUrl("/api/app/game-recharge/v1/buy/gp_pay")
            val json = JSONObject()
            json.put("g_order_id", purchase.orderId)
            json.put("pkg_name", purchase.packageName)
            val skus = purchase.products
            val productId = skus.firstOrNull()
            // Only the first product is sent; an empty product list sends an empty string.
            json.put("product_id", productId ?: "")
            json.put("token", purchase.purchaseToken)
            // Without account identifiers these two keys are left out of the body.
            purchase.accountIdentifiers?.let {
                json.put("own_account_id", it.obfuscatedAccountId)
                json.put("own_order_id", it.obfuscatedProfileId)
            }
            Logger.log("GooglePayUtil", "verifyPay: $url, $json")
            // Only these handlers resume the continuation, so the coroutine stays suspended until
            // the post emits or fails.
            client.getApi().post(url, json).observeOn(Schedulers.io()).subscribe(VerifySuccessHandler(continuation), VerifyErrorHandler(continuation))
        }
    }

    class VerifyErrorHandler<T>(private val continuation: Continuation<Int>): Consumer<T> {

        override fun accept(t: T) {
            onError(t as Throwable)
        }

        fun onError(e: Throwable) {
            Logger.log("GooglePayUtil", "verifyPay error: $e")
            continuation.resume(-100)
        }
    }

    class VerifySuccessHandler<T>(private val continuation: Continuation<Int>): Consumer<T> {
        override fun accept(t: T) {
            onSuccess(t as JSONObject?)
        }

        fun onSuccess(json: JSONObject?) {
            Logger.log("GooglePayUtil", "verifyPay response: $json")
            // For example, {"code":0} gives 0, while {"code":5} or a null body gives -100.
            val code = if (json?.getInt("code") == 0) 0 else -100
            if (code == 0) {
                StartupReporter.flushEvents()
            }
            continuation.resume(code)
        }
    }
}
