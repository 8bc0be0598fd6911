/*
 * Callbacks for a picked text and for a cleared one, which may be null.
 */
package app.profile2

interface TextCallback  {
    fun onTextPicked(txt: String)
    fun onTextCleared(txt: String?)
}
