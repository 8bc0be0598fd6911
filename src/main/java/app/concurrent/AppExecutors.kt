package app.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Shared executors: background() runs tasks one after another on a worker thread. */
object AppExecutors {
    private val background: Executor by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "app-background").apply { isDaemon = true } }
    }

    @JvmStatic
    fun background(): Executor = background
}
