/*
 * Exposes two compile-time integer constants, one and zero, through a companion object.
 */
package app.chat.db

interface ChatCodes {
    companion object {
        const val CODE_ONE = 1
        const val CODE_ZERO = 0
    }
}
