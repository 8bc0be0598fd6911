/*
 * Declares a single callback method that takes no arguments and returns nothing.
 */
package app.choice

interface ActionCallback {
    fun onAction()
}
