/*
 * Handles a result returned to an activity, both as raw Intent data and as a JSONObject reported
 * through a ResultCallback.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface ActivityResultHandler {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    boolean handleResult(Activity activity, JSONObject result, ResultCallback callback);
}
