/*
 * Holds one log tag string constant.
 */
package app.call

object PhoneCallTag {
    const val TAG = "PhoneCallManager"
}
