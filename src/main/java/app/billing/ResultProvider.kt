/*
 * Contract for supplying a GooglePayManager, or null when there is none to give.
 */
package app.billing

interface ResultProvider {
    fun provideResult(): GooglePayManager?
}
