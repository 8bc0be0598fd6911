/*
 * Callbacks for the two outcomes of the gender-change dialog.
 */
package app.profile

interface GenderChangeListener {
    fun onVoiceAuthentication()
    fun onChangeToMale()
}
