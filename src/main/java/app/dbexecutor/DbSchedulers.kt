/*
 * Routes RxJava database work onto MainHandler.Dispatcher, sending reads to runRead and writes to
 * runWrite through two Executor adapters. Each executor is built lazily on first use and then
 * reused, while every readScheduler or writeScheduler call wraps it in a fresh Schedulers.from
 * instance.
 */
package app.dbexecutor

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import kotlin.jvm.JvmStatic

object DbSchedulers {
    class DbReadExecutor: Executor {
        override fun execute(command: Runnable?) {
            MainHandler.Dispatcher.runRead(command)
        }
    }

    class DbWriteExecutor: Executor {
        override fun execute(command: Runnable?) {
            MainHandler.Dispatcher.runWrite(command)
        }
    }

    private val readExecutorLazy = lazy { DbReadExecutor() }
    private val writeExecutorLazy = lazy { DbWriteExecutor() }

    @JvmStatic
    fun readScheduler(): Scheduler {
        return Schedulers.from(getReadExecutor())
    }

    @JvmStatic
    fun writeScheduler(): Scheduler {
        return Schedulers.from(getWriteExecutor())
    }

    fun getReadExecutor(): DbReadExecutor {
        return readExecutorLazy.value
    }

    fun getWriteExecutor(): DbWriteExecutor {
        return writeExecutorLazy.value
    }
}
