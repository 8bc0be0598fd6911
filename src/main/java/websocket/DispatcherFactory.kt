/*
 * Builds an OkHttp Dispatcher on its own pool with no idle core threads, no thread cap and a 60 s
 * idle timeout. The SynchronousQueue hands each call straight to a thread. Threads are named
 * OkHttp-<tag> and are not daemons.
 */
package websocket

import okhttp3.Dispatcher
import okhttp3.internal.threadFactory
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object DispatcherFactory {
    @JvmStatic
    fun createDispatcher(tag: String): Dispatcher {
        return Dispatcher(
            ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(),
                threadFactory("OkHttp-$tag", false)
            )
        )
    }
}
