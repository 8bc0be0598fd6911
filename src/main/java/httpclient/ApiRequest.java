package httpclient;

import com.android.volley.Response;

import org.json.JSONObject;

import httprequest.RequestMethod;
import request.HttpRequest;

/** A request to the app's API whose reply is a JSON object. */
public class ApiRequest extends HttpRequest<JSONObject> {
    public ApiRequest(RequestMethod method, ApiUrl url, String body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        super(method.volleyMethod, url.toString(), body, listener, errorListener);
    }

    @Override
    protected JSONObject parse(String text) throws Exception {
        return new JSONObject(text);
    }
}
