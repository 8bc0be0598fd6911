/*
 * Adapts a RequestBuilder to Volley. buildRequest maps the stored settings onto a new uncached
 * TextRequest whose listeners log the outcome and call deliverResponse or deliverError. execute
 * submits that request through the builder's AppContext, or through the app environment when that
 * is null.
 */
package lanlelio;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import client.ClientRequest;
import request.TextRequest;

import logging.Logger;

import app.client.AppContext;

import app.web.AppConfig;

/**
 * Volley协议实现HttpRequestBuilder
 */
public class VolleyRequest extends LanleLioClient.RequestBuilder {

    public VolleyRequest(String url) {
        mUrl = url;
    }

    public static LanleLioClient.RequestBuilder createGet(String url) {
        return new VolleyRequest(url).setMethod("GET");
    }

    public ClientRequest buildRequest() {
        // A zero or negative timeout falls back to 2500 ms.
        final int timeout = mTimeout > 0 ? mTimeout : 2500;

        // A null mMethod, or a method outside the five matched below such as PATCH, is sent as
        // GET.
        int method = Request.Method.GET;

        if ("POST".equalsIgnoreCase(mMethod)) {
            method = Request.Method.POST;
        } else if ("GET".equalsIgnoreCase(mMethod)) {
            method = Request.Method.GET;
        } else if ("PUT".equalsIgnoreCase(mMethod)) {
            method = Request.Method.PUT;
        } else if ("HEAD".equalsIgnoreCase(mMethod)) {
            method = Request.Method.HEAD;
        } else if ("DELETE".equalsIgnoreCase(mMethod)) {
            method = Request.Method.DELETE;
        }

        final TextRequest request = new TextRequest(
                method, mUrl, mBodyContent,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        logSuccess(response, mUrl, mMethod);

                        // Success is always reported as 0 and 200, whatever status the server
                        // actually sent.
                        deliverResponse(0, 200, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure with no network response, such as a timeout, reports status
                        // -1.
                        int errorCode = (error != null && error.networkResponse != null) ?
                                error.networkResponse.statusCode : -1;

                        logError(error, mUrl, mMethod);
                        deliverError(-1, errorCode, null, "VolleyError: " + error);
                    }
                });

        if (mHeaders != null) {
            request.setHeaders(mHeaders);
        }

        request.setShouldCache(false);
        // A backoff multiplier of 1.0 keeps the same timeout on every retry.
        request.setRetryPolicy(new DefaultRetryPolicy
                (timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        return request;
    }

    @Override
    public void execute() {
        // buildRequest runs on every execute, so each submission gets a new request object.
        AppContext httpHost = getClient();
        if (null != httpHost) {

            httpHost.submitRequest(buildRequest());
        } else {

            AppConfig.getAppEnvironment().submitRequest(buildRequest());
        }
    }

    private static final String TAG2 = "LudoNetwork";

    public static void logSuccess(String json, String url, String method) {

        // Returns before building the message when logging is off; when it is on, the full
        // response body is logged.
        if (!Logger.isEnabled()) {
            return;
        }

        Logger.log(TAG2, "HTTP 200 " + method + " " + url + " response: " + json);
    }

    public static void logError(VolleyError error, String url, String method) {

        if (!Logger.isEnabled()) {
            return;
        }

        int errorCode = (error != null && error.networkResponse != null) ?
                error.networkResponse.statusCode : -1;

        Logger.log(TAG2, "HTTP " + errorCode + " " + method + " " + url + " onError: " + error);
    }
}
