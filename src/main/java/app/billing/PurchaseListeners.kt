/*
 * Holds the shared log tag and a purchase-update listener whose empty body ignores every result.
 */
package app.billing

import com.android.billingclient.api.PurchasesUpdatedListener

object PurchaseListeners {
    const val TAG = "GooglePayUtil"

    val purchaseListener = PurchasesUpdatedListener { billingResult, purchases ->  }
}
