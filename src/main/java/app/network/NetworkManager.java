package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.context.AppContextHolder;
import okhttp3.OkHttpClient;

/** The process's shared HTTP clients: one OkHttpClient and one Volley request queue that sends through it. */
public final class NetworkManager {
    private static volatile OkHttpClient okHttpClient;
    private static volatile RequestQueue requestQueue;

    private NetworkManager() {
    }

    /** Starts the request queue; later calls keep the running one. */
    public static synchronized void init(Context context) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new OkHttpNetwork(getOkHttpClient()));
            requestQueue.start();
        }
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (NetworkManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            init(AppContextHolder.getContext());
        }
        return requestQueue;
    }

    public static RequestQueue getOkHttpQueue() {
        return getRequestQueue();
    }
}
