package request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.signing.RequestSigner;
import environment.AppEnvironment;
import environment.EnvironmentProvider;

/**
 * A Volley request of the app's API: it carries the environment's common headers plus its own,
 * sends its body as JSON text, and when the session has a signing key its URL is signed
 * (nonce, ts, sign) over the method and body.
 */
public abstract class HttpRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private final String body;
    private final Map<String, String> extraHeaders = new LinkedHashMap<>();
    private final String signedUrl;

    protected HttpRequest(int method, String url, String body, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
        RequestSigner signer = environment().getAuthClient().getHttpClient();
        this.signedUrl = signer == null ? url : signer.buildSignedUrl(url, methodName(method), body);
    }

    protected AppEnvironment environment() {
        return EnvironmentProvider.getEnvironment(EnvironmentProvider.DEFAULT);
    }

    static String methodName(int method) {
        switch (method) {
            case Method.POST: return "POST";
            case Method.PUT: return "PUT";
            case Method.DELETE: return "DELETE";
            case Method.HEAD: return "HEAD";
            case Method.PATCH: return "PATCH";
            default: return "GET";
        }
    }

    /** The URL as sent: signed when the session has a signing key. */
    @Override
    public String getUrl() {
        return signedUrl;
    }

    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            extraHeaders.putAll(headers);
        }
    }

    /** The environment's common headers, then this request's own (which win). */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new LinkedHashMap<>(environment().getHeaderBuilder().build());
        headers.putAll(extraHeaders);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    public String getBodyText() {
        return body;
    }

    protected abstract T parse(String text) throws Exception;

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parse(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
