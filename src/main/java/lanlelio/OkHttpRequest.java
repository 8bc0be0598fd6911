/*
 * Sends a RequestBuilder's request through OkHttp asynchronously and routes the outcome to the
 * shared delivery methods. execute turns the stored method, body, headers and timeout into an
 * OkHttp request, sends it on a per-request copy of the app's shared client, and enqueues it. The
 * reply can be saved to mFilePath for the file callback, and is then read as text for the response
 * callback.
 */
package lanlelio;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.network.NetworkManager;

import app.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpRequest extends LanleLioClient.RequestBuilder {

    public static final String TAG = "LanleLioRequestImpl";

    public OkHttpRequest(String url) {
        mUrl = url;
    }

    public static LanleLioClient.RequestBuilder createGet(String url) {
        return new OkHttpRequest(url).setMethod("GET");
    }

    @Override
    public void execute() {

        // An empty or null body becomes no body at all, which OkHttp needs for GET and HEAD; it
        // rejects those methods when a body is given. POST, PUT and PATCH get an empty body instead.
        RequestBody body = !TextUtils.isEmpty(mBodyContent) ?
                RequestBody.create(null, mBodyContent) : null;
        if (body == null && ("POST".equalsIgnoreCase(mMethod) || "PUT".equalsIgnoreCase(mMethod)
                || "PATCH".equalsIgnoreCase(mMethod))) {
            body = RequestBody.create(null, "");
        }

        Request.Builder requestBuilder = null;

        try {
            // A null mMethod or a URL that OkHttp cannot parse throws here; requestBuilder then
            // stays null and the error is reported below with clientCode -2.
            requestBuilder = new Request.Builder().url(mUrl)
                    .method(mMethod.toUpperCase(), body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == requestBuilder) {
            deliverError(-2, 0, null, "ParameterError");
            return;
        }


        // Each header is added separately, so one that OkHttp rejects is skipped without losing
        // the rest.
        for (String key : mHeaders.keySet()) {
            try {
                requestBuilder.addHeader(key, mHeaders.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // newBuilder keeps the shared client's settings and changes the timeouts for this call
        // only. mTimeout sets both the read and connect limits, so 30000 gives 30 seconds each.
        OkHttpClient.Builder clientBuilder = NetworkManager.getOkHttpClient().newBuilder()
                .readTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(mTimeout, TimeUnit.MILLISECONDS);

        OkHttpClient client = clientBuilder.build();

        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        // The Firebase Performance wrapper measures the call. Both callbacks run on an OkHttp
        // worker thread, not the main thread.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

                deliverError(-1, 0, null, "IOException: " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int httpCode = response.code();

                // Only an exact 200 counts as success; 201 or 204 give clientCode -1, while
                // httpCode still carries the real status.
                int clientCode = httpCode == 200 ? 0 : -1;
                ResponseBody responseBody = response.body();
                // With a file callback set, the body is streamed to mFilePath, with missing parent
                // directories created first. The file callback is then told the result and a cache
                // cleanup is requested.
                if (fileCallback != null) {
                    //不为空才执行写操作
                    if (responseBody != null && !TextUtils.isEmpty(mFilePath)) {
                        File file = new File(mFilePath);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileUtil.saveStream(responseBody.byteStream(), mFilePath);
                    }
                    fileCallback.onFileResult(clientCode, httpCode, mFilePath, "");
                    LanleLioClient.CacheDir.cleanupIfDue();
                }
                String body1;
                try {
                    body1 = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    // A body cut off while reading is answered as a failed request.
                    deliverResponse(-1, httpCode, null);
                    return;
                }

                deliverResponse(clientCode, httpCode, body1);
            }
        });
    }
}
