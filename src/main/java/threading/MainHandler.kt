package threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The main thread's Handler, and a background executor for work sent off the main thread. */
object MainHandler {
    private val looperHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val background: ExecutorService by lazy {
        Executors.newCachedThreadPool { r -> Thread(r, "main-handler-async").apply { isDaemon = true } }
    }

    @JvmStatic fun get(): Handler = looperHandler
    @JvmStatic fun getHandler(): Handler = looperHandler
    @JvmStatic fun getMainHandler(): Handler = looperHandler

    @JvmStatic fun post(r: Runnable) {
        looperHandler.post(r)
    }

    @JvmStatic fun postCallback(r: Runnable) {
        looperHandler.post(r)
    }

    @JvmStatic fun postDelayed(r: Runnable, delayMillis: Long) {
        looperHandler.postDelayed(r, delayMillis)
    }

    /** Runs at once when already on the main thread, else posts it there. */
    @JvmStatic fun runOnMain(r: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run() else looperHandler.post(r)
    }

    /** Runs the command on a background thread. */
    @JvmStatic fun runAsync(r: Runnable) {
        background.execute(r)
    }

    @JvmStatic fun getExecutor(): Executor = background
    @JvmStatic fun executor(): Executor = background
}
