/*
 * Wraps Google Play Billing queries for purchases, purchase history and product details behind
 * callback and suspend APIs. Each callback query builds a BillingClientStateListener, binds a
 * coroutine scope from the context, then calls startConnection. startConnection either reports
 * success at once for a ready client or connects through the shared BillingClientManager instance.
 * After a successful setup the query runs through launchIo and passes the response code and list
 * to the callback, while setup failures and disconnects report a code or -1 with a null list.
 * getBillingClient prefers the in-app helper's client over the shared one, so startInAppClient and
 * endConnection change which client the queries use.
 */
package app.billing

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Open so that subclasses can use the protected launch and response-code helpers.
 */
open class BillingManager {
    /**
     * Scope in which launchMain and launchIo start coroutines; set by bindScope or setScope, and
     * while it is null those launches do nothing.
     */
    private var scope: CoroutineScope? = null
    /**
     * Helper created by startInAppClient; when it holds a client, getBillingClient returns that
     * client first.
     */
    private var inAppHelper: BillingClientManager? = null
    /**
     * Set only to BillingClientManager.INSTANCE, on the first startConnection that does not find a
     * ready, connected client.
     */
    private var subsHelper: BillingClientManager? = null

    /**
     * Fallback scope for contexts that are not LifecycleOwners; it is created on first use by
     * bindScope.
     */
    private val mainScope by lazy {
        MainScope()
    }

    /**
     * Reports the purchases of skuType to callback as (response code, list). A disconnect or a
     * missing client gives -1 with null, and a failed setup gives its own code with null. After a
     * successful setup the query's code and list are passed on, so a non-OK query can still carry
     * a list.
     */
    fun queryPurchases(context: Context, skuType: String = BillingClient.SkuType.INAPP, callback: (Int, List<Purchase>?) -> Unit) {
        val clientListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                val warningMsg = "BillingServiceDisconnected"
                Logger.error("GooglePayUtil", "BillingClient Error: code = -1 $warningMsg")
                callback(-1, null)
            }

            override fun onBillingSetupFinished(setupResult: BillingResult) {
                if (setupResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val client = getBillingClient()
                    if (client != null) {
                        // The query suspends, so it runs in the bound scope on Dispatchers.IO; the
                        // callback is therefore invoked on an IO thread, and not at all if scope
                        // is null.
                        launchIo({
                            val result = client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build())
                            // Both branches pass the query's own list: OK is forwarded as the
                            // constant, and any other code is forwarded as received.
                            if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                callback(BillingClient.BillingResponseCode.OK, result.purchasesList)
                            } else {
                                callback(result.billingResult.responseCode, result.purchasesList)
                            }
                        })
                    } else {
                        Logger.error("GooglePayUtil", "BillingClient Error: code = ${-1} BillingClient is null")
                        callback(-1, null)
                    }
                } else {
                    Logger.error("GooglePayUtil", "BillingClient Error: code = ${setupResult.responseCode} ${setupResult.debugMessage}")
                    callback(setupResult.responseCode, null)
                }
            }
        }
        // bindScope has to run before startConnection, because startConnection may call
        // onBillingSetupFinished straight away, and launchIo reads scope.
        bindScope(context)
        startConnection(context, clientListener)
    }

    /**
     * Same connect-then-query flow as queryPurchases, but it returns PurchaseHistoryRecord entries
     * from queryPurchaseHistory.
     */
    fun queryPurchaseHistory(context: Context, skuType: String = BillingClient.SkuType.INAPP, callback: (Int, List<PurchaseHistoryRecord>?) -> Unit) {
        val clientListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                val warningMsg = "BillingServiceDisconnected"
                Logger.error("GooglePayUtil", "BillingClient Error: code = -1 $warningMsg")
                callback(-1, null)
            }

            override fun onBillingSetupFinished(setupResult: BillingResult) {
                if (setupResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val client = getBillingClient()
                    if (client != null) {
                        launchIo({
                            val historyResult = client.queryPurchaseHistory(QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build())
                            if (historyResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                callback(BillingClient.BillingResponseCode.OK, historyResult.purchaseHistoryRecordList)
                            } else {
                                callback(historyResult.billingResult.responseCode, historyResult.purchaseHistoryRecordList)
                            }
                        })
                    } else {
                        Logger.error("GooglePayUtil", "BillingClient Error: code = ${-1} BillingClient is null")
                        callback(-1, null)
                    }
                } else {
                    Logger.error("GooglePayUtil", "BillingClient Error: code = ${setupResult.responseCode} ${setupResult.debugMessage}")
                    callback(setupResult.responseCode, null)
                }
            }
        }
        bindScope(context)
        startConnection(context, clientListener)
    }

    /**
     * Looks up details for every id in skuList, all with the same skuType, using the same
     * connect-then-query flow and error codes as queryPurchases.
     */
    fun queryProductDetails(context: Context, skuList: List<String>, skuType: String = BillingClient.SkuType.INAPP, callback: (Int, List<ProductDetails>?) -> Unit) {
        val clientListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                val warningMsg = "BillingServiceDisconnected"
                Logger.error("GooglePayUtil", "BillingClient Error: code = -1 $warningMsg")
                callback(-1, null)
            }

            override fun onBillingSetupFinished(setupResult: BillingResult) {
                if (setupResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val client = getBillingClient()
                    if (client != null) {
                        launchIo({
                            /**
                             * 这里是当回调回来时 null 或者responseCode != OK 回调回去一个错
                             */
                            val builder: QueryProductDetailsParams.Builder = QueryProductDetailsParams.newBuilder()

                            // Builds one Product per id in skuList order; duplicate ids are kept
                            // as given, and an empty skuList gives an empty product list.
                            val params = buildList<QueryProductDetailsParams.Product> {
                                for (skuId in skuList) {
                                    QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(skuId)
                                        .setProductType(skuType)
                                        .build()
                                        .run { add(this) }
                                }
                            }
                            builder.setProductList(params)
                            // getBillingClient is read again inside the coroutine; if it returns
                            // null at that moment, productDetailsResult is null.
                            val productDetailsResult = getBillingClient()?.queryProductDetails(builder.build())
                            if (isResponseOk(productDetailsResult?.billingResult?.responseCode)) {
                                callback(BillingClient.BillingResponseCode.OK, productDetailsResult?.productDetailsList)
                            } else {
                                // A null result has no code, so ERROR is reported with a null
                                // list; a result with a non-OK code passes that code plus whatever
                                // list came back.
                                val code = productDetailsResult?.billingResult?.responseCode ?: BillingClient.BillingResponseCode.ERROR
                                callback(code, productDetailsResult?.productDetailsList)
                            }
                        })
                    } else {
                        Logger.error("GooglePayUtil", "BillingClient Error: code = ${-1} BillingClient is null")
                        callback(-1, null)
                    }
                } else {
                    Logger.error("GooglePayUtil", "BillingClient Error: code = ${setupResult.responseCode} ${setupResult.debugMessage}")
                    callback(setupResult.responseCode, null)
                }
            }
        }
        bindScope(context)
        startConnection(context, clientListener)
    }

    /**
     * Suspend variant with no connection step: it relies on a client that is already connected and
     * returns null when getBillingClient finds none. Setting the type before the id builds the
     * same Product as the callback variant does.
     */
    suspend fun queryProductDetails(skuList: List<String>, skuType: String = BillingClient.SkuType.INAPP): ProductDetailsResult? {
        val builder = QueryProductDetailsParams.newBuilder()
        val params = buildList<QueryProductDetailsParams.Product> {
            for (skuId in skuList) {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(skuType)
                    .setProductId(skuId)
                    .build()
                    .run { add(this) }
            }
        }
        builder.setProductList(params)
        return getBillingClient()?.queryProductDetails(builder.build())
    }

    /**
     * When the current client is ready and CONNECTED, this calls onBillingSetupFinished
     * synchronously with a locally built OK result, so the caller's listener runs on the calling
     * thread without a new connection.
     */
    fun startConnection(context: Context, clientStateListener: BillingClientStateListener) {
        val client = getBillingClient()
        if (client != null && client.isReady && client.connectionState == BillingClient.ConnectionState.CONNECTED) {
            clientStateListener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build())
            return
        }
        // Drop the in-app client and connect through the shared one
        inAppHelper = null
        if (subsHelper == null) {
            subsHelper = BillingClientManager.INSTANCE
        }
        subsHelper?.connect(context, clientStateListener)
    }

    /**
     * Creates the in-app helper once and reuses it on later calls; reconnect receives both the
     * purchase-update listener and the state listener.
     */
    fun startInAppClient(context: Context, purchasesUpdatedListener: PurchasesUpdatedListener, clientStateListener: BillingClientStateListener) {
        if (inAppHelper == null) {
            inAppHelper = BillingClientManager()
        }
        inAppHelper?.reconnect(context, purchasesUpdatedListener, clientStateListener)
    }

    /** 结束链接  */
    fun endConnection() {
        // Destroys and drops only the in-app helper; subsHelper stays assigned, so later queries
        // fall back to its client.
        inAppHelper?.destroy()
        inAppHelper = null
    }

    fun isSubscriptionSupported(): Boolean {
        // When there is no client the code is null, and isResponseOk treats null as false.
        return isResponseOk(getBillingClient()?.isFeatureSupported("fff")?.responseCode)
    }

    fun getBillingClient(): BillingClient?  {
        // (the helpers' clients were read as getBillingClient(): BillingClientManager holds a billingClient property)
        // The in-app client takes priority; the shared client is used only when there is no in-app
        // helper or it holds no client. Null means neither has a client.
        return if (inAppHelper != null && inAppHelper?.billingClient != null) {
            inAppHelper?.billingClient
        } else if (subsHelper != null && subsHelper?.billingClient != null) {
            subsHelper?.billingClient
        } else {
            null
        }
    }

    /**
     * 绑定生命周期
     */
    fun bindScope(activity: Context) {
        // A LifecycleOwner context supplies its lifecycleScope, so the coroutines launched for it
        // end with that lifecycle; other contexts share mainScope.
        scope = if (activity is LifecycleOwner) activity.lifecycleScope else mainScope
    }

    /**
     * 处理回调的线程
     */
    fun setScope(scope: CoroutineScope?) {
        // Passing null makes later launchMain and launchIo calls do nothing until a scope is bound
        // again.
        this.scope = scope
    }

    fun getScope(): CoroutineScope? {
        return scope
    }

    // launchMain/launchIo/isResponseOk were private, yet GooglePayManager (a subclass) calls them
    protected fun launchMain(function: suspend CoroutineScope.() -> Unit) {
        // Runs the block on the main dispatcher inside the current scope; nothing is launched when
        // scope is null.
        scope?.launch(Dispatchers.Main, block = function)
    }

    protected fun launchIo(function: suspend CoroutineScope.() -> Unit) {
        // Same as launchMain but on Dispatchers.IO; the callback queries above use this path.
        scope?.launch(Dispatchers.IO, block = function)
    }

    // GooglePayManager reads the same check as a property of the code (code.isResponseOk)
    @get:JvmName("isResponseOkCode") // the function isResponseOk(Int?) has the same JVM signature
    protected val Int?.isResponseOk: Boolean get() = isResponseOk(this)

    protected fun isResponseOk(responseCode: Int?): Boolean {
        // Only BillingResponseCode.OK passes; null and every other code give false.
        return responseCode == BillingClient.BillingResponseCode.OK
    }
}
