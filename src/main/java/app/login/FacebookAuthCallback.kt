/*
 * Turns the outcome of a Facebook login into a JSON object with category "facebook" and passes it
 * to the sdk callback. Success sends code 0 with the serialized auth result under "data". Errors
 * send code 1, or 4 when the login was cancelled, plus an errorCode and, if present, the cause.
 */
package app.login

import account.DefaultUserManager
import app.json.JsonUtils
import auth.AuthResult
import auth.AuthResultCallback
import com.soldavik.android.auth.AuthCancelException
import com.soldavik.android.auth.AuthException
import org.json.JSONObject

class FacebookAuthCallback(
    private val sdkCallback: ResultCallback?
) : AuthResultCallback {
    override fun onSuccess(result: AuthResult) {
        // With a null sdkCallback this whole block is skipped, so nothing is saved or reported.
        sdkCallback?.whenContinue {
            val authStr = JsonUtils.toJsonString(result)
            val jsonData = JSONObject(authStr)
            val ret = JSONObject()
            ret.put("category", "facebook")
            ret.put("code", 0)
            ret.put("data", jsonData)

            DefaultUserManager.saveUserType(1, 17)
            sdkCallback?.onResult2(ret)
        }
    }

    override fun onError(error: Throwable) {
        val result = JSONObject()
        result.put("category", "facebook")
        result.put("code", 1)
        // Overwrites the code 1 set above, so a cancel reports 4.
        if (error is AuthCancelException) {
            result.put("code", 4)
        }
        // Non-AuthException errors get the string "-1", not a number.
        if (error is AuthException) {
            result.put("errorCode", error.errorCode)
        } else {
            result.put("errorCode", "-1")
        }
        if (error.cause != null) {
            result.put("errorCause", error.cause.toString())
        }
        sdkCallback?.onResult2(result)
    }
}
