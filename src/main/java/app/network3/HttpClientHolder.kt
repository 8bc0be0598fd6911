/*
 * Runs OkHttp requests as RxJava streams that emit the response body as a String. A process-wide
 * instance lazily derives its client from the app's shared OkHttp client, setting its own read and
 * connect timeouts. fetchString enqueues each call through the Firebase Performance wrapper inside
 * a Single subscribed on the io scheduler. ResponseCallback bridges OkHttp's callback to the
 * emitter: a 2xx response delivers the body, while other codes and IO failures become IOException
 * errors. The emitter reference is cleared after handling, so any later callback finds it null and
 * does nothing.
 */
package app.network3

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HttpClientHolder {
    private var client: OkHttpClient? = null

    // Builds the client lazily on first access
    val client_: OkHttpClient
        get() {
            if (client == null) {
                // Built from the app's shared OkHttp client.
                client = app.network.NetworkManager.getOkHttpClient().newBuilder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .build()
            }
            return client!!
        }

    fun fetchString(request: Request): Observable<String> {
        // Single.create runs this block per subscriber, so each subscription enqueues a fresh
        // call.
        return Single.create<String> { emitter ->
            FirebasePerfOkHttpClient.enqueue(client_.newCall(request), ResponseCallback(emitter))
        }.toObservable().subscribeOn(Schedulers.io())
    }

    companion object {
        @JvmStatic
        fun getSharedInstance(): HttpClientHolder {
            return instance
        }

        private val instance = HttpClientHolder()
    }

    class ResponseCallback @JvmOverloads constructor(var emitter: SingleEmitter<String>? = null) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            try {
                val ref = emitter
                if (ref != null) {
                    // A disposed emitter means the subscriber is gone, so the error is not
                    // delivered to it.
                    if (!ref.isDisposed()) {
                        emitter!!.onError(e)
                    }
                }
                emitter = null
            } catch (e2: Throwable) {
            }
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful) {
                val ref = emitter
                if (ref != null) {
                    // A missing body becomes an empty string rather than an error; a body cut off
                    // while reading goes to onFailure.
                    val body = try {
                        (response.body?.string()) ?: ""
                    } catch (e: IOException) {
                        onFailure(call, e)
                        return
                    }
                    ref.onSuccess(body)
                }
            } else {
                // The body is never read on this path, so it is closed here before the error is
                // raised.
                response.close()
                try {
                    val ref = emitter
                    if (ref != null) {
                        if (!ref.isDisposed()) {
                            emitter!!.onError(IOException("HTTP Response ${response.code}"))
                        }
                    }
                    emitter = null
                } catch (e: Throwable) {
                }
            }
            emitter = null

        }

    }
}
