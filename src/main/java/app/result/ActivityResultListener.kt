/*
 * Callback contract for activity results dispatched by ActivityResultHub.
 */
package app.result

import android.content.Intent

interface ActivityResultListener {
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
}
