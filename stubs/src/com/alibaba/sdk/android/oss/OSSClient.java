// Stand-in for the Aliyun OSS Android SDK (the storage service it talks to can't be had here; uploads go to the stub server): puts each file, signed by the app's
// credential provider, to <endpoint>/<bucket>/<key> with one HTTP PUT. Only a loopback endpoint (the
// stub server the app's storage config names) is used; any other endpoint fails as unreachable.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient {
    private final String endpoint;
    private final OSSCustomSignerCredentialProvider credentialProvider;
    private final OkHttpClient http;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCustomSignerCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        ClientConfiguration c = conf == null ? new ClientConfiguration() : conf;
        http = new OkHttpClient.Builder()
                .connectTimeout(c.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        executor = Executors.newFixedThreadPool(Math.max(1, c.getMaxConcurrentRequest()));
    }

    public void asyncResumableUpload(final ResumableUploadRequest request,
                                     final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        executor.execute(() -> {
            try {
                ResumableUploadResult result = upload(request);
                callback.onSuccess(request, result);
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
            } catch (Exception e) {
                callback.onFailure(request, e instanceof ClientException ? (ClientException) e
                        : new ClientException(String.valueOf(e.getMessage()), e), null);
            }
        });
    }

    private ResumableUploadResult upload(ResumableUploadRequest request) throws Exception {
        HttpUrl base = endpoint == null ? null : HttpUrl.parse(endpoint);
        if (base == null || !isLoopback(base.host())) {
            throw new ClientException("storage endpoint not reachable: " + endpoint);
        }
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file not found " + file.getAbsolutePath());
        }
        HttpUrl url = base.newBuilder().addPathSegment(String.valueOf(request.getBucketName()))
                .addPathSegments(request.getObjectKey()).build();
        Request.Builder put = new Request.Builder().url(url)
                .put(RequestBody.create(file, MediaType.parse("application/octet-stream")));
        String signature = credentialProvider == null ? "" : credentialProvider.signContent("PUT\n" + request.getObjectKey());
        put.header("Authorization", "OSS " + (signature == null ? "" : signature));
        ObjectMetadata metadata = request.getMetadata();
        if (metadata != null) {
            for (Map.Entry<String, String> h : metadata.getHeaders().entrySet()) {
                put.header(h.getKey(), h.getValue());
            }
            for (Map.Entry<String, String> m : metadata.getUserMetadata().entrySet()) {
                put.header("x-oss-meta-" + m.getKey(), m.getValue());
            }
        }
        try (Response response = http.newCall(put.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ServiceException(response.code(), response.message());
            }
        }
        if (request.getProgressCallback() != null) {
            request.getProgressCallback().onProgress(request, file.length(), file.length());
        }
        return new ResumableUploadResult(request.getObjectKey(), url.toString());
    }

    private static boolean isLoopback(String host) {
        return "localhost".equals(host) || host.startsWith("127.") || "::1".equals(host) || "[::1]".equals(host);
    }
}
