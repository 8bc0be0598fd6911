package app.login;

import org.json.JSONObject;

/**
 * Splits a JSON result into success and failure paths.
 */
public interface ResultCallback2 {
    void onSuccess(JSONObject result);

    void onFailure(JSONObject result);
}
