/*
 * Holds one option's text and whether it is marked selected.
 */
package app.choice

data class ChooseInfo(
    var data: String = "",
    var selected: Boolean = false,
)
