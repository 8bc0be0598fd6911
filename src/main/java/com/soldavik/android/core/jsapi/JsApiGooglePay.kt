/*
 * Exposes Google Play billing operations to web page JavaScript through a JsBridge. Each
 * JavaScript interface method hands its work to postToHost, which runs a top-level extension
 * function. That function reads the JSONObject message, calls a GooglePayManager and reports a
 * code and JSON payload to the JsCallback. Queries use activeBillingHelper, which may create
 * billingHelper and register this object as an observer of the activity's lifecycle. Purchases use
 * a fresh helper from newBillingHelper, which is kept in helpers. Lifecycle callbacks start or
 * stop the periodic check on billingHelper and call reconnect on helpers when the activity is
 * destroyed.
 */
package com.soldavik.android.core.jsapi

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import annotations.NonNull
import annotations.Nullable
import app.billing.GooglePayManager
import app.billing.ResultProvider
import bridge.JsCallback
import com.android.billingclient.api.BillingClient
import app.jsapi.completeResponse
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import app.webbridge.BridgeBase
import app.webbridge.JsBridge

/**
 * The bridge is both the JavaScript entry point and a DefaultLifecycleObserver, but it observes an
 * activity only after activeBillingHelper has created billingHelper for a LifecycleOwner activity.
 */
class JsApiGooglePay(@NonNull jsb: JsBridge) : BridgeBase(jsb), DefaultLifecycleObserver {
    companion object {
        @NonNull
        const val TAG = "JsApi"
        @NonNull
        const val BRIDGE_NAME = "ludo.client.googlepay"
    }

    /**
     * This is the helper tied to the observed activity's lifecycle. activeBillingHelper assigns it
     * only while it is null, and onPause, onResume and onDestroy drive it.
     */
    @Nullable
    var billingHelper: GooglePayManager? = null
    /**
     * Holds every helper made by newBillingHelper, in insertion order. The shown code only adds to
     * this set, and onDestroy calls reconnect on each entry.
     */
    @NonNull
    var helpers: MutableSet<GooglePayManager> = LinkedHashSet()
    /**
     * doPayForProduct calls this once per purchase, so each purchase gets its own helper that
     * onDestroy can still reach through helpers.
     */
    fun newBillingHelper(): GooglePayManager {
        val m = GooglePayManager().also { helper ->
            helpers.add(helper)
        }
        return m
    }

    // Prefers the activity's own helper, then a helper bound to the activity's lifecycle, else a fresh one.
    val activeBillingHelper: GooglePayManager
        get() {
            val activity = getActivity()
            var helper = if (activity is ResultProvider) activity.provideResult() else null
            if (helper != null) {
                return helper
            }
            helper = this.billingHelper
            if (helper != null) {
                return helper
            }

            // Observer registration happens only when billingHelper is first created here; later
            // reads return that stored helper from the earlier branch, so this object is added
            // once.
            if (activity is LifecycleOwner) {
                helper = GooglePayManager().also {
                    billingHelper = it
                    activity.lifecycle.addObserver(this)
                }
                return helper
            }
            // Without a lifecycle owner, the helper is neither stored nor observed, so each read
            // returns a new, untracked instance.
            return GooglePayManager()
        }

    @JavascriptInterface
    @Keep
    fun jsPayForProduct(
        @NonNull msg: Any,
        @NonNull handler: JsCallback<JSONObject>,
    ) {
        // Calls arrive on the WebView's JavaScript thread, and the work goes through postToHost
        // rather than running inline.
        postToHost {
            doPayForProduct(this@JsApiGooglePay, msg, handler)
        }
    }

    @JavascriptInterface
    @Keep
    fun jsUpdatePay(
        @NonNull msg: Any,
    ) {
        postToHost {
            doUpdatePay(this@JsApiGooglePay, msg)
        }
    }

    @Keep
    @JavascriptInterface
    fun queryPurchaseHistory(
        @NonNull args: Any,
        @NonNull handler: JsCallback<JSONObject>,
    ) {
        postToHost {
            doQueryPurchaseHistory(this@JsApiGooglePay, args, handler)
        }
    }

    @Keep
    @JavascriptInterface
    fun queryPurchases(
        @NonNull args: Any,
        @NonNull handler: JsCallback<JSONObject>,
    ) {
        postToHost {
            doQueryPurchases(this@JsApiGooglePay, args, handler)
        }
    }

    @Keep
    @JavascriptInterface
    fun querySkuDetails(
        @NonNull args: Any,
        @NonNull handler: JsCallback<JSONObject>,
    ) {
        postToHost {
            doQuerySkuDetails(this@JsApiGooglePay, args, handler)
        }
    }

    override fun onCreate(@NonNull owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * billingHelper is reconnected only while an activity is still attached, but every helper in
     * helpers is reconnected regardless.
     */
    override fun onDestroy(@NonNull owner: LifecycleOwner) {
        super.onDestroy(owner)
        val activity = getActivity()
        if (activity != null) {
            billingHelper?.reconnect()
        }
        for (helper in helpers) {
            helper.reconnect()
        }
    }

    /**
     * Periodic checks follow foreground state: they stop on pause and start on resume, and both
     * need the current activity.
     */
    override fun onPause(@NonNull owner: LifecycleOwner) {
        super.onPause(owner)
        val activity = getActivity()
        if (activity != null) {
            billingHelper?.stopPeriodicCheck(activity)
        }
    }

    override fun onResume(@NonNull owner: LifecycleOwner) {
        super.onResume(owner)
        val activity = getActivity()
        if (activity != null) {
            billingHelper?.startPeriodicCheck(activity)
        }
    }

    override fun onStart(@NonNull owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(@NonNull owner: LifecycleOwner) {
        super.onStop(owner)
    }
}

/**
 * Starts a purchase for the sku field. An empty or missing sku answers -1 without contacting
 * billing, and so does any exception, including a failed JSONObject cast. Otherwise the handler
 * receives the code from launchPay's callback.
 */
fun JsApiGooglePay.doPayForProduct(
    pay: JsApiGooglePay,
    msg: Any,
    handler: JsCallback<JSONObject>,
) {
    // With no activity, the call returns without calling the handler, so the JavaScript side gets
    // no answer.
    if (pay.getActivity() == null) {
        return
    }

    try {
        val params = msg as JSONObject
        val product = params.optString("sku", "")
        // optString returns an empty string when order_id is absent, so account is empty rather
        // than null in that case.
        val obfuscated = params.optString("order_id")
        val account = obfuscated ?: ""
        if (TextUtils.isEmpty(product)) {
            pay.sendJsonResult(handler, -1, "", null)
            return
        }
        // Reading activeBillingHelper here may create and register billingHelper. Its pending
        // checks are cancelled before the purchase runs on a separate new helper.
        pay.activeBillingHelper.cancelPendingChecks()
        val helper = pay.newBillingHelper()
        helper.launchPay(pay.getActivity()!!, product, account) { code ->
            Logger.log(JsApiGooglePay.TAG, "code = $code")
            pay.sendJsonResult(handler, code, "", null)
        }
    } catch (e: java.lang.Exception) {
        Log.e(JsApiGooglePay.TAG, "msg = $msg", e)
        pay.sendJsonResult(handler, -1, "", null)
    }
}

/**
 * Returns product details for the ids in skus, which may mix plain strings and objects with a sku
 * field. For example, ["a", {"sku":"b"}, {"sku":""}, 5] yields [a, b], because empty ids and other
 * element types are skipped.
 */
fun JsApiGooglePay.doQuerySkuDetails(
    pay: JsApiGooglePay,
    args: Any,
    handler: JsCallback<JSONObject>,
) {
    if (pay.getActivity() == null) {
        return
    }

    try {
        val params = args as JSONObject

        // A missing or empty sku_type falls back to INAPP; any other value is passed through
        // unchanged. The two query functions below use the same rule.
        val skuType =
            params.optString("sku_type", BillingClient.ProductType.INAPP).let { new ->
                if (TextUtils.isEmpty(new)) BillingClient.ProductType.INAPP else new
            }
        val productList = ArrayList<String>()
        val ids = params.optJSONArray("skus")
        if (ids != null) {
            for (i in 0 until ids.length()) {
                val any = ids.opt(i)
                if (any is String) {
                    productList.add(any)
                } else {
                    val jo = ids.optJSONObject(i)
                    if (jo != null) {
                        val productId = jo.optString("sku") ?: ""
                        if (productId.isNotEmpty()) {
                            productList.add(productId)
                        }
                    }
                }
            }
        }
        // When skus is absent, productList is still sent, empty, to queryProductDetails.
        pay.activeBillingHelper.queryProductDetails(pay.getActivity()!!, productList, skuType) { code, list ->
            Logger.log(JsApiGooglePay.TAG, "querySkuDetails = $list")
            // Success is reported as 0 with the details under products; any other billing code is
            // forwarded as-is with no data.
            if (code == BillingClient.BillingResponseCode.OK) {
                val skuDetailsList = JSONArray()
                if (list != null) {
                    for (sd in list) {
                        skuDetailsList.put(GooglePayManager.productDetailsToJson(sd))
                    }
                }
                handler.completeResponse(0, data = JSONObject().apply {
                    put("products", skuDetailsList)
                })
            } else {
                handler.completeResponse(code)
            }
        }
    } catch (e: Exception) {
        // Failures before or while starting the query, such as a cast error, answer -1 with the
        // exception text.
        handler.completeResponse(-1, e.toString())
    }
}

/**
 * Follows the flow of doQuerySkuDetails without an id list and returns purchase history for
 * sku_type under purchase_history.
 */
fun JsApiGooglePay.doQueryPurchaseHistory(
    pay: JsApiGooglePay,
    args: Any,
    handler: JsCallback<JSONObject>,
) {
    if (pay.getActivity() == null) {
        return
    }

    try {
        val params = args as JSONObject

        val skuType =
            params.optString("sku_type", BillingClient.ProductType.INAPP).let { new ->
                if (TextUtils.isEmpty(new)) BillingClient.ProductType.INAPP else new
            }
        pay.activeBillingHelper.queryPurchaseHistory(pay.getActivity()!!, skuType) { code, list ->
            Logger.log(JsApiGooglePay.TAG, "queryPurchaseHistory = $list")
            if (code == BillingClient.BillingResponseCode.OK) {
                val result = JSONArray()
                if (list != null) {
                    // A record whose conversion throws is left out, so the array can be shorter
                    // than list.
                    for (rec in list) {
                        try {
                            result.put(GooglePayManager.historyRecordToJson(rec))
                        } catch (e: Exception) {
                        }
                    }
                }
                handler.completeResponse(0, data = JSONObject().apply {
                    put("purchase_history", result)
                })
            } else {
                handler.completeResponse(code)
            }
        }
    } catch (e: Exception) {
        handler.completeResponse(-1, e.toString())
    }
}

/**
 * Returns current purchases for sku_type under purchases. As in the history query, an entry whose
 * conversion throws is dropped.
 */
fun JsApiGooglePay.doQueryPurchases(
    pay: JsApiGooglePay,
    args: Any,
    handler: JsCallback<JSONObject>,
) {
    if (pay.getActivity() == null) {
        return
    }

    try {
        val params = args as JSONObject

        val skuType =
            params.optString("sku_type", BillingClient.ProductType.INAPP).let { new ->
                if (TextUtils.isEmpty(new)) BillingClient.ProductType.INAPP else new
            }
        pay.activeBillingHelper.queryPurchases(pay.getActivity()!!, skuType) { code, list ->
            Logger.log(JsApiGooglePay.TAG, "queryPurchases = $list")
            if (code == BillingClient.BillingResponseCode.OK) {
                val result = JSONArray()
                if (list != null) {
                    for (purchase in list) {
                        try {
                            result.put(GooglePayManager.purchaseToJson(purchase))
                        } catch (e: Exception) {
                        }
                    }
                }
                handler.completeResponse(0, data = JSONObject().apply {
                    put("purchases", result)
                })
            } else {
                handler.completeResponse(code)
            }
        }
    } catch (e: Exception) {
        handler.completeResponse(-1, e.toString())
    }
}

/**
 * Sends no reply: msg appears only in the error log, there is no callback, and exceptions are
 * logged and not rethrown.
 */
fun JsApiGooglePay.doUpdatePay(pay: JsApiGooglePay, msg: Any) {
    if (pay.getActivity() == null) {
        return
    }

    try {
        pay.activeBillingHelper.updatePay(pay.getActivity()!!)
    } catch (e: java.lang.Exception) {
        Log.e(JsApiGooglePay.TAG, "msg = $msg", e)
    }
}
