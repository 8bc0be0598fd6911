package request;

import com.android.volley.Response;

import org.json.JSONObject;

/** A JSON POST of one API service (the payload names it). */
public class AuthJsonRequest extends HttpRequest<JSONObject> {
    public final RequestPayload payload;

    public AuthJsonRequest(String url, RequestPayload payload, String body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, body, listener, errorListener);
        this.payload = payload;
    }

    @Override
    protected JSONObject parse(String text) throws Exception {
        return new JSONObject(text);
    }
}
