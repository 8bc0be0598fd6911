package network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** The outcome of one JSON request. */
public interface ResponseCallback {
    void onSuccess(JSONObject response);

    void onError(VolleyError error);
}
