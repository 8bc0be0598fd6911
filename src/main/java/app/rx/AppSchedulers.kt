/*
 * Provides shared RxJava schedulers: an io scheduler on one fixed pool of 8 threads, created once
 * with the object, plus RxJava's single and trampoline schedulers.
 */
package app.rx

import io.reactivex.Scheduler
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

object AppSchedulers {

    private val sExecutorService = Executors.newFixedThreadPool(8, RxThreadFactory("RxFixedThreadScheduler"))
    /**
     * Wraps the pool so all callers share the same 8 threads.
     */
    private val IO_SCHEDULER = Schedulers.from(sExecutorService)

    /**
     * Shared scheduler backed by a fixed pool of 8 threads.
     */
    @JvmStatic
    fun getIoScheduler(): Scheduler = IO_SCHEDULER

    @JvmStatic
    fun getSingleScheduler(): Scheduler = Schedulers.single()

    @JvmStatic
    fun getTrampolineScheduler(): Scheduler = Schedulers.trampoline()

}
