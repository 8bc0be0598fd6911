package auth3;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
*  response listener.
*/
public interface AuthResponseListener {

    /**
     * on response success.
     *
     * @param response
     */
    void onResponse(JSONObject response);

    /**
     * on error.
     *
     * @param error
     */
    void onError(VolleyError error);
}
