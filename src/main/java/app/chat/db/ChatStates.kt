/*
 * Exposes two compile-time integer constants, two and one, through a companion object.
 */
package app.chat.db

interface ChatStates {
    companion object {
        const val CODE_TWO = 2
        const val CODE_ONE = 1
    }
}
