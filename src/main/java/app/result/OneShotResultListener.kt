/*
 * Wraps a listener so it forwards only the first result. The inner reference is then cleared, so
 * any later call does nothing.
 */
package app.result

import android.content.Intent

internal class OneShotResultListener(
    var listener: ActivityResultListener?
) : ActivityResultListener {
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        listener?.onResult(requestCode, resultCode, data)
        listener = null
    }
}
