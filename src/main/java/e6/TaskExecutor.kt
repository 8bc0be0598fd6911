package e6

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs background tasks one after another on a shared worker thread (the chat client's store work).
 */
object TaskExecutor {
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "TaskExecutor").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(task: Runnable) {
        worker.execute(task)
    }
}
