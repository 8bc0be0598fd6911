/*
 * Callback delivering a JSONObject on success or on failure.
 */
package app.login;

import org.json.JSONObject;

public interface LoginResultCallback {
    void onSuccess(JSONObject result);

    void onFailure(JSONObject result);
}
