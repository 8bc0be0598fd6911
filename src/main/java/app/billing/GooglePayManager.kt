/*
 * Runs Google Play in-app purchases for the signed-in user. launchPay shows a loading dialog,
 * connects a billing client with a PurchaseListener, looks up the product and opens the billing
 * flow; the caller's callback gets a code only when a step fails or when the listener reports
 * back. Purchases that reach the listener are checked with GooglePayVerifier and consumed once
 * that check passes, and ITEM_ALREADY_OWNED leads to consuming the owned item and opening the flow
 * again. updatePay, run directly or by checkRunnable on the shared main-thread handler, goes
 * through every owned in-app purchase the same way, and the companion turns billing objects into
 * JSONObjects.
 */
package app.billing

import account.AccountFacade
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.soldavik.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class GooglePayManager : BillingManager() {

    /**
     * Built on the first showLoading call and reused afterwards, so it stays tied to the activity
     * that first created it.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Weak so that a delayed check does not keep the activity alive; only startPeriodicCheck
     * assigns it.
     */
    var activityRef: WeakReference<Activity>? = null
    var checkRunnable = Runnable {
        // The user id is checked again because the user may have signed out during the 2000 ms
        // delay; if the activity has been collected, nothing happens.
        if (AccountFacade.getCurrentUserId() != 0L) {
            activityRef?.get()?.let { updatePay(it) }
        }
    }

    fun reconnect() {
        endConnection()
    }

    /**
     * mainHandler is shared by every instance through the companion, and a null token removes
     * every queued runnable and message on it, not only checkRunnable.
     */
    fun cancelPendingChecks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Posts checkRunnable a single time after 2000 ms, and only when the current user id is
     * non-zero; nothing in this class posts it again.
     */
    fun startPeriodicCheck(activity: Activity) {
        if (AccountFacade.getCurrentUserId() != 0L) {
            activityRef = WeakReference(activity)
            mainHandler.postDelayed(checkRunnable, 2000)
        }
    }

    fun stopPeriodicCheck(activity: Activity) {
        // Removes only checkRunnable, so other work queued on the shared handler stays.
        mainHandler.removeCallbacks(checkRunnable)
    }

    fun updatePay(activity: Activity) {
        mainHandler.removeCallbacks(checkRunnable) // 移除之前的延时任务
        Logger.debug("GooglePayUtil", "call updatePay")
        // bindScope must run before startConnection because the purchase sweep that follows runs
        // through launchIo.
        bindScope(activity)
        startConnection(activity, object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Logger.debug("GooglePayUtil", "updatePay onBillingSetupFinished: ${billingResult.responseCode}")
                // If setup fails, the sweep is skipped and no caller is told.
                if (billingResult.responseCode.isResponseOk) {
                    updateAllPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.warning("GooglePayUtil", "updatePay onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Goes through all owned in-app purchases; pending ones are skipped and each PURCHASED one
     * gets its own launchIo coroutine, so a slow verification does not hold up the others. The
     * consume result is ignored here.
     */
    private fun updateAllPurchases() {
        launchIo {
            val result = getBillingClient()?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()
            )
            Logger.debug("GooglePayUtil", "doUpdateAll: ${result?.billingResult?.responseCode}-${result?.purchasesList}")
            if (result?.billingResult?.responseCode.isResponseOk) {
                result?.purchasesList?.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        launchIo {
                            var verifyCode = GooglePayVerifier.verifyPay(purchase)
                            if (verifyCode.isResponseOk) {
                                consumePurchase(purchase)
                            }
                        }
                    }
                }
            }
        }
    }

    // Verifies and consumes an owned purchase of the given sku; true once it has been consumed.
    private suspend fun isSkuOwned(sku: String): Boolean {
        // Returns at the first purchase that passes verification; a purchase that fails
        // verification does not end the loop, so later matches are still tried.
        val result = getBillingClient()?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()
        )
        Logger.debug("GooglePayUtil", "doUpdate: ${result?.billingResult?.responseCode}-${result?.purchasesList}")
        if (result?.billingResult?.responseCode.isResponseOk) {
            result?.purchasesList?.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Only the first product of each purchase is compared; TextUtils.equals treats
                    // two nulls as equal.
                    if (TextUtils.equals(purchase.products.firstOrNull(), sku)) {
                        val verifyCode = GooglePayVerifier.verifyPay(purchase)
                        if (verifyCode.isResponseOk) {
                            return withContext(Dispatchers.IO) {
                                consumePurchase(purchase)
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    private suspend fun consumePurchase(purchase: Purchase): Boolean {
        Logger.debug("GooglePayUtil", "consume: $purchase")
        // Any state other than PURCHASED, such as PENDING, returns true without a consume call.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            val consumeResult = getBillingClient()?.consumePurchase(consumeParams)
            val consumeCode = consumeResult?.billingResult?.responseCode
            Logger.debug("GooglePayUtil", "consume: $consumeCode")
            return consumeCode.isResponseOk
        }
        return true
    }

    fun launchPay(activity: Activity, sku: String, ownOrderId: String, callback: (Int) -> Unit) {
        // Clears queued sweeps so that checkRunnable cannot start a verify-and-consume pass while
        // this purchase is in progress.
        cancelPendingChecks()
        startPay(activity, sku, ownOrderId, PurchaseCallbackHolder.CallbackFactory.wrap(callback))
    }

    private fun startPay(activity: Activity, sku: String, ownOrderId: String, callback: (Int) -> Unit) {
        bindScope(activity)
        showLoading(activity)
        val payParams = OwnPayParams(sku, ownOrderId)
        // The listener is handed to the billing client, so the purchase outcome arrives later
        // through onPurchasesUpdated, not through this method.
        val listener = PurchaseListener(activity, sku, payParams, callback)
        startInAppClient(activity, listener, object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Logger.debug("GooglePayUtil", "pay onBillingSetupFinished: ${billingResult.responseCode}")
                if (billingResult.responseCode.isResponseOk) {
                    launchMain {
                        val payCode = doLaunchPay(activity, sku, payParams)
                        Logger.debug("GooglePayUtil", "doLaunchPay: $payCode")
                        dismissLoadingOnUi(activity)
                        // An ok code only means the billing screen opened; the callback is skipped
                        // here so that the listener is the one place that reports the result.
                        if (!payCode.isResponseOk) {
                            callback(payCode)
                        }
                    }
                } else {
                    dismissLoadingOnUi(activity)
                    callback(billingResult.responseCode)
                }
            }

            // The loading dialog is dismissed here too, so a disconnect never leaves it on screen.
            override fun onBillingServiceDisconnected() {
                Logger.warning("GooglePayUtil", "pay onBillingServiceDisconnected")
                dismissLoadingOnUi(activity)
                callback(BillingResponseCode.SERVICE_DISCONNECTED)
            }
        })
    }

    /**
     * Returns the code to report. For example, a query that is ok but finds no product returns
     * ITEM_UNAVAILABLE; a failed query returns its own code, or ITEM_UNAVAILABLE when there is no
     * result at all.
     */
    private suspend fun doLaunchPay(activity: Activity, sku: String, ownPayParams: OwnPayParams): Int {
        val userId = AccountFacade.getCurrentUserId()
        Logger.debug("GooglePayUtil", "doLaunchPay: userId = $userId $ownPayParams")
        var billingResponseCode = BillingResponseCode.ITEM_UNAVAILABLE
        val result = queryProductDetails(listOf(sku))
        if (result?.billingResult?.responseCode.isResponseOk) {
            val productDetails = result?.productDetailsList?.firstOrNull()
            if (productDetails != null) {
                Logger.debug("GooglePayUtil", "query: $productDetails")
                // When this check is false, the flow is not launched and FEATURE_NOT_SUPPORTED is
                // returned.
                if (isSubscriptionSupported()) {
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                    // The user id goes in as the account id and the app's order id as the profile
                    // id, so both come back on the purchase's accountIdentifiers, which
                    // purchaseToJson writes out.
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setObfuscatedAccountId(userId.toString())
                        .setObfuscatedProfileId(ownPayParams.orderId)
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build()
                    val billingResult = getBillingClient()?.launchBillingFlow(activity, billingFlowParams)
                    Logger.debug("GooglePayUtil", "doLaunchPay: Start result=${billingResult} userId = $userId $ownPayParams")
                    // -4 is returned when no billing client is available.
                    billingResponseCode = billingResult?.responseCode ?: -4
                } else {
                    billingResponseCode = BillingResponseCode.FEATURE_NOT_SUPPORTED
                }
            } else {
                Logger.debug("GooglePayUtil", "doLaunchPay: Fail code=$billingResponseCode userId = $userId $ownPayParams")
            }
        } else {
            billingResponseCode = result?.billingResult?.responseCode ?: billingResponseCode
            Logger.debug("GooglePayUtil", "doLaunchPay: Fail code=$billingResponseCode userId = $userId $ownPayParams")
        }
        return billingResponseCode
    }

    private fun showLoading(activity: Activity) {
        activity.runOnUiThread {
            // Any exception from building or showing the dialog is ignored, so the payment steps
            // go on without a loading indicator.
            try {
                val dialog = loadingDialog ?: AlertDialog.Builder(activity)
                    .setView(R.layout.ludo_gameui_loading_indicator)
                    .setCancelable(true)
                    .create()
                    .also { loadingDialog = it }

                // A transparent window background leaves only the content of the layout visible.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            } catch (e: Exception) {}
        }
    }

    private fun dismissLoadingOnUi(activity: Activity) {
        activity.runOnUiThread {
            try { loadingDialog?.dismiss() } catch(e: Exception) {}
        }
    }

    /**
     * Holds the activity weakly, so an activity that is closed during the purchase can still be
     * collected; the helpers below then do nothing.
     */
    private inner class PurchaseListener(activity: Activity,
                                         private val sku: String,
                                         private val ownPayParams: OwnPayParams,
                                         private val callback: (Int) -> Unit) : PurchasesUpdatedListener {
        private val activityRef = WeakReference(activity)

        private fun getActivity(): Activity? {
            return activityRef.get()
        }

        private fun showLoadingFromListener() {
            getActivity()?.let { showLoading(it) }
        }

        private fun dismissLoadingFromListener() {
            getActivity()?.let { dismissLoadingOnUi(it) }
        }

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            Logger.debug("GooglePayUtil", "purchase: $purchases, ${billingResult.responseCode}")
            // Only the first purchase in the list is verified and consumed. The callback gets the
            // verification code whether or not the consume succeeds, and the dialog is dismissed
            // before the consume starts.
            if (billingResult.responseCode.isResponseOk && !purchases.isNullOrEmpty()) {
                Logger.debug("GooglePayUtil", "purchase ok")
                showLoadingFromListener()
                launchIo {
                    val verifyCode = GooglePayVerifier.verifyPay(purchases[0])
                    dismissLoadingFromListener()
                    if (verifyCode.isResponseOk) {
                        consumePurchase(purchases[0])
                    }
                    callback(verifyCode)
                }
            } else if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
                showLoadingFromListener()
                launchMain {
                    if (!isSkuOwned(sku)) {
                        dismissLoadingFromListener()
                        // Reported when no owned purchase of this sku could be verified and
                        // consumed.
                        callback(BillingResponseCode.ITEM_ALREADY_OWNED)
                        return@launchMain
                    }
                    val activity = getActivity()
                    if (activity == null) {
                        dismissLoadingFromListener()
                        // The activity was collected while the owned item was being consumed, so
                        // the flow cannot be opened again.
                        callback(BillingResponseCode.ERROR)
                        return@launchMain
                    }
                    val dopayCode = doLaunchPay(activity, sku, ownPayParams)
                    Logger.debug("GooglePayUtil", "doUpdate doPay: $dopayCode")
                    dismissLoadingFromListener()
                    if (!dopayCode.isResponseOk) {
                        callback(dopayCode)
                    }
                }
            } else {
                // Any other code, including USER_CANCELED or ok with an empty list, goes to the
                // callback unchanged.
                callback(billingResult.responseCode)
            }
        }
    }

    companion object {
        const val unavailableCode = -100

        /**
         * Shared by every instance and bound to the main looper, so checkRunnable always runs on
         * the UI thread.
         */
        var mainHandler: Handler = Handler(Looper.getMainLooper())

        @JvmStatic
        @Throws(JSONException::class)
        fun purchaseToJson(purchase: Purchase): JSONObject {
            val obj = JSONObject()
            // An empty products list gives an empty string for "sku", while "skus" always holds
            // the full list.
            obj.put("sku", purchase.products.firstOrNull() ?: "")
            obj.put("skus", purchase.products)
            obj.put("orderId", purchase.orderId)
            obj.put("packageName", purchase.packageName)
            obj.put("purchaseTime", purchase.purchaseTime)
            obj.put("purchaseToken", purchase.purchaseToken)
            obj.put("purchaseState", purchase.purchaseState)
            obj.put("developerPayload", purchase.developerPayload)
            purchase.accountIdentifiers?.let {
                obj.put("obfuscatedAccountId", it.obfuscatedAccountId)
                obj.put("obfuscatedProfileId", it.obfuscatedProfileId)
            }
            obj.put("_original_json", purchase.originalJson)
            return obj
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun historyRecordToJson(purchase: PurchaseHistoryRecord): JSONObject {
            val obj = JSONObject()
            // A history record carries no order id, state or account identifiers, so those keys
            // are not written.
            obj.put("sku", purchase.products.firstOrNull() ?: "")
            obj.put("skus", purchase.products)
            obj.put("purchaseTime", purchase.purchaseTime)
            obj.put("purchaseToken", purchase.purchaseToken)
            obj.put("developerPayload", purchase.developerPayload)
            obj.put("_original_json", purchase.originalJson)
            return obj
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun productDetailsToJson(sku: ProductDetails): JSONObject {
            val obj = JSONObject()
            obj.put("sku", sku.productId)
            obj.put("type", sku.productType)
            obj.put("title", sku.title)
            obj.put("description", sku.description)
            // Price keys appear only for products with a one-time offer; "price" and
            // "original_price" both hold the same formatted price, and priceAmountMicros is the
            // price times 1,000,000, for example 0.99 becomes 990000.
            sku.oneTimePurchaseOfferDetails?.let { oneTimePurchaseOfferDetails ->
                obj.put("price", oneTimePurchaseOfferDetails.formattedPrice)
                obj.put("price_currency_code", oneTimePurchaseOfferDetails.priceCurrencyCode)
                obj.put("original_price", oneTimePurchaseOfferDetails.formattedPrice)
                obj.put("priceAmountMicros", oneTimePurchaseOfferDetails.priceAmountMicros)
            }
            return obj
        }
    }
}
