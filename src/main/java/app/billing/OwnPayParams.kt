/*
 * Mutable pair of a product id and an order id, with a toString that prints both.
 */
package app.billing

class OwnPayParams(var sku: String, var orderId: String) {
    override fun toString(): String {
        return "OwnPayParams(sku='$sku', orderId='$orderId')"
    }
}
