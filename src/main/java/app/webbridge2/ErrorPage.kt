/*
 * Contract for an error overlay that a web page can show, hide and retry.
 */
package app.webbridge2

import android.view.View

interface ErrorPage {
    fun show()
    fun hideDelayed()
    fun setRetryListener(listener: View.OnClickListener?)
}
