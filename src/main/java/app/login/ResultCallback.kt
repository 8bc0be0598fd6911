/*
 * Callback contract: a continuation hook plus a nullable JSON result delivery.
 */
package app.login

import org.json.JSONObject

interface ResultCallback {
    fun whenContinue(continueBlock: () -> Unit)

    fun onResult2(result: JSONObject?)
}
