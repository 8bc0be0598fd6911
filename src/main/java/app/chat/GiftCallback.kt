/*
 * Single-method listener that receives the selected gift, which may be null.
 */
package app.chat

import app.reward.GiftBean

fun interface GiftCallback {
    fun onGiftSelected(gift: GiftBean?)
}
