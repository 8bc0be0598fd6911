package app.network;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Volley's network step done with OkHttp: one call per request, status codes mapped to Volley's errors. */
public class OkHttpNetwork implements Network {
    private final OkHttpClient client;

    public OkHttpNetwork(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        long start = SystemClock.elapsedRealtime();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            if (h.getKey() != null && h.getValue() != null) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        byte[] body = request.getBody();
        MediaType type = MediaType.parse(request.getBodyContentType());
        RequestBody requestBody = RequestBody.create(body == null ? new byte[0] : body, type);
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                if (body == null) {
                    builder.get();
                } else {
                    builder.post(requestBody);
                }
                break;
            case Request.Method.POST: builder.post(requestBody); break;
            case Request.Method.PUT: builder.put(requestBody); break;
            case Request.Method.PATCH: builder.patch(requestBody); break;
            case Request.Method.DELETE: builder.delete(body == null ? null : requestBody); break;
            case Request.Method.HEAD: builder.head(); break;
            default: builder.get(); break;
        }
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient call = timeoutMs > 0
                ? client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
                : client;
        try (Response response = call.newCall(builder.build()).execute()) {
            byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            int code = response.code();
            NetworkResponse result = new NetworkResponse(code, data, code == 304,
                    SystemClock.elapsedRealtime() - start, headers);
            if (code == 401 || code == 403) {
                throw new AuthFailureError(result);
            }
            if (code >= 400 && code <= 499) {
                throw new ClientError(result);
            }
            if (code < 200 || code > 299) {
                throw new ServerError(result);
            }
            return result;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
    }
}
