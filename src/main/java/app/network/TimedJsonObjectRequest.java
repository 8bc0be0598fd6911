package app.network;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** A JSON request that records how long the network took (elapsed ms, -1 before a response). */
public class TimedJsonObjectRequest extends JsonObjectRequest {
    private final long createdAt = SystemClock.elapsedRealtime();
    private volatile long durationMs = -1;

    public TimedJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        durationMs = SystemClock.elapsedRealtime() - createdAt;
        return super.parseNetworkResponse(response);
    }

    public long getDurationMs() {
        return durationMs;
    }
}
