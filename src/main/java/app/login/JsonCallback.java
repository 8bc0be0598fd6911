/*
 * Receives a JSONObject result. The STATUS constants are integer codes from 0 to 4.
 */
package app.login;

import org.json.JSONObject;

public interface JsonCallback {
    int STATUS_NONE = 0;
    int STATUS_LOGIN = 1;
    int STATUS_LOGOUT = 2;
    int STATUS_PENDING = 3;
    int STATUS_ERROR = 4;

    void onResult(JSONObject result);
}
