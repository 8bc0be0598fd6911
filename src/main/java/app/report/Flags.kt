/*
 * Turns a nullable Boolean into 1 for true and 0 for false or null.
 */
package app.report

class Flags {
    companion object BoolConverter {
        fun toInt(b: Boolean? = false): Int {
            return if (b == true) 1 else 0
        }
    }
}
