/*
 * Posts an FCM token as the JSON object {"token": token} to TOKEN_PATH through the jsonData
 * request factory and logs the outcome.
 */
package app.push

import android.annotation.SuppressLint
import app.network2.postRequest
import logging.Logger
import app.headers.ClientInitializer as TypeFactory
import org.json.JSONObject

class TokenReporter {

    companion object Sender {
        const val TAG = "LudoPush"
        const val TOKEN_PATH = "/api/app/push/v1/firebase/register_token"

        private fun onReportSuccess(response: JSONObject?) {
            Logger.d(TAG, "reportFcmToken success")
        }

        private fun onReportFailure(token: String, error: Throwable?) {
            Logger.d(TAG, "reportFcmToken fail token=$token,e=$error")
        }

        @SuppressLint("CheckResult")
        fun reportToken(token: String) {
            Logger.d(TAG, "reportFcmToken--token=$token")
            val json = JSONObject()
            json.put("token", token)
            // The request is fire-and-forget: success and failure are only logged, the failure log
            // includes the token, and nothing retries.
            TypeFactory.jsonData()
                .postRequest(TOKEN_PATH, json)
                .subscribe(
                    { onReportSuccess(it) },
                    { onReportFailure(token, it) }
                )
        }
    }
}
