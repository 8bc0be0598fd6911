package app.dbexecutor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Where the database schedulers run their work: reads on a small pool, writes one at a time on
 * their own thread, so writes keep their order.
 */
object MainHandler {
    object Dispatcher {
        private val reads: ExecutorService = Executors.newFixedThreadPool(2) { r -> Thread(r, "db-read").apply { isDaemon = true } }
        private val writes: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "db-write").apply { isDaemon = true } }

        @JvmStatic
        fun runRead(command: Runnable?) {
            command?.let { reads.execute(it) }
        }

        @JvmStatic
        fun runWrite(command: Runnable?) {
            command?.let { writes.execute(it) }
        }
    }
}
