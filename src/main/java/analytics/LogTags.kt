/*
 * Declares the shared log tag string for this package.
 */
package analytics

const val TAG = "LUDO-MainActivity"
