/*
 * Contract for a sign-in backend: start sign-in, receive the activity result, sign out.
 */
package auth

import android.app.Activity
import android.content.Intent

interface AuthProvider {
    fun signIn(activity: Activity, callback: AuthResultCallback?)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun signOut()

}
