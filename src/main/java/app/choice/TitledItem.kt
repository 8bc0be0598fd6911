/*
 * Open base holding a mutable title and an optional key.
 */
package app.choice

open class TitledItem(
    title: CharSequence?
) {
    var title: CharSequence? = title
    var key: String? = null
}
