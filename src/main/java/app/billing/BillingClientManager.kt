/*
 * Keeps a current Play Billing client plus a set of every client it has built, so they can all be
 * ended together. connect reuses a client that is ready and connected by reporting OK straight
 * away. Otherwise it queues the caller's listener and starts a new client, whose shared
 * ConnectionListener passes the setup or disconnect result to every queued listener and then
 * empties the queue. reconnect ends a connected current client and builds a new one with the
 * caller's own listeners, bypassing the queue. destroy drops the current client and ends every
 * tracked client that is connected.
 */
package app.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import logging.Logger

class BillingClientManager {
    /**
     * Every client built by connect or reconnect stays here until destroy; it is not pruned on
     * disconnect, so destroy can still end older clients.
     */
    val clients = mutableSetOf<BillingClient>()
    var billingClient: BillingClient? = null

    private val listeners = mutableListOf<BillingClientStateListener>()

    private val connectionListener = ConnectionListener()

    private inner class ConnectionListener: BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            // Iterating a copy keeps a listener that changes the list during its callback from
            // disturbing this loop.
            listeners.toList().forEach {
                it.onBillingServiceDisconnected()
            }
            // Each queued listener hears a single result: whichever of setup-finished or
            // disconnect arrives first.
            listeners.clear()
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            listeners.toList().forEach {
                it.onBillingSetupFinished(billingResult)
            }
            listeners.clear()
        }
    }

    fun connect(context: Context, clientStateListener: BillingClientStateListener) {
        val client = billingClient
        // A usable client gets a synthetic OK result at once; no listener is queued and no client
        // is built.
        if (client != null && client.isReady && client.connectionState == BillingClient.ConnectionState.CONNECTED) {
            val responseCode = BillingClient.BillingResponseCode.OK
            val result = BillingResult.newBuilder().setResponseCode(responseCode).build()
            clientStateListener.onBillingSetupFinished(result)
            return
        }
        // The same listener passed twice while a setup is pending is queued, and notified, only
        // once.
        if (!listeners.contains(clientStateListener)) {
            listeners.add(clientStateListener)
        }
        // A new client is built on every call without a ready client, even while an earlier one is
        // still connecting; all share connectionListener, so the first to report drains the whole
        // queue.
        val billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(PurchaseListeners.purchaseListener)
            .build()
        billingClient.startConnection(connectionListener)
        val hashCode = billingClient.hashCode().toString(16)
        Logger.log(PurchaseListeners.TAG, "BillingClient startConnection $hashCode")
        clients.add(billingClient)
        this.billingClient = billingClient
    }

    fun reconnect(
        context: Context,
        purchasesUpdatedListener: PurchasesUpdatedListener,
        clientStateListener: BillingClientStateListener) {
        val client = billingClient
        // A client that is not connected is replaced without endConnection but stays in clients.
        if (client != null && client.connectionState == BillingClient.ConnectionState.CONNECTED) {
            client.endConnection()
            val hashCode = client.hashCode().toString(16)
            Logger.log(PurchaseListeners.TAG, "BillingClient endConnection $hashCode")
        }
        val billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()
        billingClient.startConnection(clientStateListener)
        val hashCode = billingClient.hashCode().toString(16)
        Logger.log(PurchaseListeners.TAG, "BillingClient startConnection $hashCode")
        clients.add(billingClient)
        this.billingClient = billingClient
    }

    fun destroy() {
        Logger.log(PurchaseListeners.TAG, "BillingClient destroy")
        // Cleared first, so a later connect cannot take the fast path and always builds a fresh
        // client.
        billingClient = null
        clients.forEach {
            if (it.connectionState == BillingClient.ConnectionState.CONNECTED) {
                it.endConnection()
                val hashCode = it.hashCode().toString(16)
                Logger.log(PurchaseListeners.TAG, "BillingClient endConnection $hashCode")
            }
        }
        clients.clear()
    }

    companion object {
        val INSTANCE = BillingClientManager()
    }
}
