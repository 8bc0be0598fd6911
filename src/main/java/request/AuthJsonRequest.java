package request;

import com.android.volley.Response;

import org.json.JSONObject;

/** A JSON request of one API service: the payload names its path, method is "GET" or "POST". */
public class AuthJsonRequest extends HttpRequest<JSONObject> {
    public final RequestPayload payload;

    public AuthJsonRequest(String method, RequestPayload payload, String body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super("GET".equals(method) ? Method.GET : Method.POST, urls.UrlFactory.valueOfApi(payload.api).toString(), body,
                listener, errorListener);
        this.payload = payload;
    }

    @Override
    protected JSONObject parse(String text) throws Exception {
        return new JSONObject(text);
    }
}
