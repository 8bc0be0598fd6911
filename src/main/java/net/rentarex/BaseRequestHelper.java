/*
 * Serves as a base for request helpers. It hands Volley requests and client requests to the app
 * context from EnvironmentProvider, cancels by tag through NetworkManager's queue, and posts work
 * to the main thread. MainThreadCallback wraps a Callback2 so that results reach it on the main
 * thread. ErrorInfo turns error codes or Volley errors into a code and a message.
 */
package net.rentarex;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.network.NetworkManager;

import client.ClientRequest;

import environment.EnvironmentProvider;

import app.client.AppContext;

public class BaseRequestHelper {
    /**
     * Bound to the main looper, not the current one, so a helper created on a background thread
     * still posts to the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseRequestHelper() {
    }

    /**
     * A subclass that overrides this must call super, or the request never reaches getQueue.
     */
    @CallSuper
    public void enqueue(Request<?> request) {
        getQueue().submit(request);
    }

    public void cancelAll2(Object tag) {
        // Cancels through NetworkManager's request queue directly rather than through getQueue.
        NetworkManager.getRequestQueue().cancelAll(tag);
    }

    @CallSuper
    public void submit(ClientRequest clientRequest) {
        // As with enqueue, an override must call super to hand the client request on.
        getQueue().submitClientRequest(clientRequest);
    }

    public AppContext getQueue() {
        return EnvironmentProvider.getAppContext();
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        this.mainHandler.postDelayed(runnable, delayMillis);
    }

    public void post(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    /** Forwards callback results to the wrapped callback on the main thread. */
    public class MainThreadCallback<T> implements Callback2<T> {
        /**
         * Read when each posted runnable runs, so setting this to null afterwards drops results
         * still waiting.
         */
        public Callback2<T> delegate;

        public MainThreadCallback(Callback2<T> callback) {
            this.delegate = callback;
        }

        @Override
        public void onSuccess(final T result) {
            // The result is captured and always delivered later through the main handler, even
            // when this is called on the main thread.
            BaseRequestHelper.this.post(new Runnable() {
                @Override
                public void run() {
                    if (MainThreadCallback.this.delegate != null) {
                        MainThreadCallback.this.delegate.onSuccess(result);
                    }
                }
            });
        }

        @Override
        public void onError(final String message) {
            BaseRequestHelper.this.post(new Runnable() {
                @Override
                public void run() {
                    if (MainThreadCallback.this.delegate != null) {
                        MainThreadCallback.this.delegate.onError(message);
                    }
                }
            });
        }
    }

    /**
     * Three callback shapes: Callback2 reports errors as a message string, PairCallback returns
     * two values, and ResultCallback reports errors as ErrorInfo.
     */
    public interface Callback2<T> {
        void onError(String message);

        void onSuccess(T result);
    }

    public interface PairCallback<T1, T2> {
        void onError(String message);

        void onResult(T1 first, T2 second);
    }

    public interface ResultCallback<T> {
        void onError(ErrorInfo errorInfo);

        void onSuccess(T result);
    }

    public static class ErrorInfo {
        /**
         * Used when a Volley error carries no network response, so it cannot collide with a
         * positive HTTP status.
         */
        public static final int NO_RESPONSE_CODE = -1002;
        public int errorCode;
        public String errorMsg;

        public ErrorInfo(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public static ErrorInfo ofCode(int errorCode, int extraCode, String errorMsg) {
            return of(errorCode, errorMsg);
        }

        public static ErrorInfo fromVolleyError(VolleyError volleyError) {
            int code = NO_RESPONSE_CODE;
            NetworkResponse networkResponse = volleyError.networkResponse;
            if (networkResponse != null) {
                code = networkResponse.statusCode;
            }
            // The message is always empty, so a 404 response prints as errorCode=404, errorMsg=''.
            return of(code, "");
        }

        public static ErrorInfo of(int errorCode, String errorMsg) {
            return new ErrorInfo(errorCode, errorMsg);
        }

        @Override
        public String toString() {
            return "errorCode=" + this.errorCode + ", errorMsg='" + this.errorMsg + "'";
        }
    }
}
