/*
 * Implements onResult2 by forwarding to onResult, so subclasses implement only onResult.
 */
package app.login

import org.json.JSONObject

abstract class AbstractResultCallback : ResultCallback, JsonCallback {
    public override fun onResult2(result: JSONObject?) {
        this.onResult(result)
    }

    abstract override fun onResult(result: JSONObject?)
}
