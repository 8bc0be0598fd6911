package request;

import com.android.volley.Request;
import com.android.volley.Response;

import client.ClientRequest;

/** An API request whose answer is handed on as text (pages' requests sent through the app's client). */
public class TextRequest extends HttpRequest<String> implements ClientRequest {

    public TextRequest(int method, String url, String body, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    protected String parse(String text) {
        return text;
    }

    @Override
    public Request<?> build() {
        return this;
    }
}
