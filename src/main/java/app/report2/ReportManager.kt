/*
 * Queues tracked events in memory, then, on its handler thread, writes each one to the stat
 * database and hands it to StatUploader for batched upload. sendData, setNetworkAvailable and
 * flushPending only post messages. handleMessage runs drain, flush and cleanup one at a time on
 * the StatsManager looper, so queue draining and database work stay off the caller's thread. After
 * an online drain, a cleanup pass five seconds later retries, keeps or deletes stored rows by
 * state and age. start must run before network changes or flushPending can schedule work, and
 * losing the network cancels all pending messages.
 */
package app.report2

import android.content.Context
import android.os.Handler
import android.os.Message
import app.stat.StatData
import app.stat.StatDao
import app.stats2.StatsManager
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger

/**
 * Report manager that batches and forwards events while staying resilient when the network drops out.
 */
object ReportManager : ReportPropertiesBase(), Handler.Callback {

    /**
     * Written as appKey on every stored stat, and cleanup reads only rows with this key.
     */
    internal const val REPORT_SOURCE = "soldavik"
    /**
     * Queue size that triggers an immediate drain. StatUploader halves it to get its batch cap of
     * 10.
     */
    internal const val BATCH_THRESHOLD = 20


    /**
     * Filled from any thread by sendData and emptied on the handler thread by drainEventQueue.
     */
    private val eventQueue = ConcurrentLinkedQueue<ReportData>()
    private val started = AtomicBoolean(false)
    private val networkAvailable = AtomicBoolean(true)
    private val uploader = StatUploader()


    /**
     * Created on first use and bound to the StatsManager thread's looper, so every message below
     * runs there, one at a time.
     */
    private val handlerLazy = lazy {
        Handler(StatsManager.thread.looper, this)
    }
    /**
     * 2000 ms. setNetworkAvailable doubles it to 4000 ms for the drain after reconnection.
     */
    internal val FLUSH_DELAY_MS = TimeUnit.SECONDS.toMillis(2)


    @JvmStatic
    fun getInstance(): ReportPropertiesBase = this


    /**
     * Null when StatsManager has no database, and callers then skip persistence and cleanup.
     */
    fun getDatabase(): StatDao? {
        return StatsManager.database?.statDao()
    }

    override fun start(context: Context) {

        // Repeated calls do nothing. The flag is set only after both init calls return.
        if (!isStarted()) {
            StatsManager.init(context)
            NetworkTracker.init(context.applicationContext)
            started.set(true)
        }
    }

    override fun sendData(data: Map<String, Any?>) {
        if (data.isEmpty()) return
        eventQueue.add(ReportData(data))
        val handler = getHandler()
        // Each call posts another MSG_DRAIN, and the first to fire removes the rest. So a burst of
        // 5 events within 2 s drains once, 2 s after the first event. Reaching 20 queued events
        // drains at once.
        if (eventQueue.size >= BATCH_THRESHOLD) {
            handler.sendEmptyMessage(MessageCodes.MSG_DRAIN)
        } else {
            handler.sendEmptyMessageDelayed(MessageCodes.MSG_DRAIN, FLUSH_DELAY_MS)
        }
    }

    private fun drainEventQueue() {
        while (true) {
            val event = eventQueue.poll() ?: break
            // Each event is stored with state 1, and cleanup deletes state-1 rows only once they
            // are over 72 hours old.
            val stat = StatData(
                createTimeMillis = event.create_time,
                data = event.toJson(),
                appKey = REPORT_SOURCE,
                state = 1
            )
            try {
                getDatabase()?.insert(stat)
            } catch (_: Exception) {
                // ignore insert failure and still queue for sending
            }
            uploader.enqueueStat(stat)
        }
        // Sends just one batch of at most 11 stats. The rest go out through the MSG_FLUSH_STATS
        // chain that each completed send schedules.
        uploader.flush()
        // Cleanup is only scheduled while online, so offline drains leave stored rows untouched.
        if (isNetworkAvailable()) {
            getHandler().sendEmptyMessageDelayed(MessageCodes.MSG_CLEANUP, 5000)
        }
    }

    private fun cleanupStats() {
        val db = getDatabase() ?: return
        val now = System.currentTimeMillis()
        val removal = mutableListOf<StatData>()
        // Branches by state. State 0 is marked sent and retried, or dropped after 24 hours. Any
        // state above 1 is deleted. Any other state is deleted past 72 hours.
        db.getByAppKey(REPORT_SOURCE).forEach { stat ->
            if (stat.state == 0) {
                stat.state = MessageCodes.STATUS_SENT
                // toHours truncates, so a row 24 h 50 min old gives 24 and is still retried, while
                // one at 25 h is dropped.
                val ageHours = TimeUnit.MILLISECONDS.toHours(now - stat.createTimeMillis)
                if (ageHours > 24) {
                    stat.state = 11
                    removal.add(stat)
                } else {
                    try {
                        db.update(stat)
                    } catch (_: Exception) {
                    }
                    uploader.enqueueRetryStat(stat)
                }
            } else if (stat.state > 1) {
                removal.add(stat)
            } else {
                val ageHours = TimeUnit.MILLISECONDS.toHours(now - stat.createTimeMillis)
                if (ageHours > 72) {
                    removal.add(stat)
                }
            }
        }
        if (removal.isNotEmpty()) {
            try {
                db.deleteAll(*removal.toTypedArray<StatData>())
            } catch (_: Exception) {
            }
        }
        // Posts the flush one second later so the retry queue filled above gets sent.
        uploader.scheduleFlush()
    }

    override fun handleMessage(msg: Message): Boolean {
        // Each case first removes queued copies of its own code and swallows any Throwable, so one
        // failure neither repeats nor stops the handler thread. Unknown codes return false.
        return when (msg.what) {
            MessageCodes.MSG_DRAIN -> {
                getHandler().removeMessages(MessageCodes.MSG_DRAIN)
                try {
                    drainEventQueue()
                } catch (_: Throwable) {
                }
                true
            }

            MessageCodes.MSG_FLUSH_STATS -> {
                getHandler().removeMessages(MessageCodes.MSG_FLUSH_STATS)
                try {
                    uploader.flush()
                } catch (_: Throwable) {
                }
                true
            }

            MessageCodes.MSG_CLEANUP -> {
                getHandler().removeMessages(MessageCodes.MSG_CLEANUP)
                try {
                    cleanupStats()
                } catch (_: Throwable) {
                }
                true
            }

            else -> false
        }
    }

    override fun setNetworkAvailable(available: Boolean) {
        Logger.info(ReportTags.LOG_TAG, "onNetworkStatusChanged: available=$available")
        networkAvailable.set(available)
        // The flag is stored even before start, but messages are posted only once started: a drain
        // after 4 s and a cleanup after 5 s.
        if (isStarted() && isNetworkAvailable()) {
            val handler = getHandler()
            handler.sendEmptyMessageDelayed(MessageCodes.MSG_DRAIN, FLUSH_DELAY_MS * 2)
            handler.sendEmptyMessageDelayed(MessageCodes.MSG_CLEANUP, 5000)
        } else if (isStarted()) {
            getHandler().removeMessages(MessageCodes.MSG_CLEANUP)
            getHandler().removeMessages(MessageCodes.MSG_DRAIN)
            getHandler().removeMessages(MessageCodes.MSG_FLUSH_STATS)
        }
    }

    fun isNetworkAvailable(): Boolean = networkAvailable.get()

    /**
     * Extras are added after properties, so they win. For example, tracked property app=1 with
     * extras {app: 2, x: null} gives ext_data {app: 2}, because null extras are dropped.
     */
    override fun buildEventData(eventName: String?, extras: Map<String, Any?>?): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        val extraData = LinkedHashMap<String, Any?>()
        result["event_name"] = eventName
        result["ext_data"] = extraData
        copyPropertiesInto(extraData)
        if (extras != null) {
            extraData.putAll(extras.filterValues { it != null })
        }
        return result
    }

    fun getHandler(): Handler = handlerLazy.value

    fun isStarted(): Boolean = started.get()

    /**
     * Drains immediately, but only when started and online. Otherwise events wait for the next
     * scheduled drain.
     */
    override fun flushPending() {
        if (!isStarted() || !isNetworkAvailable()) {
            return
        }
        getHandler().sendEmptyMessage(MessageCodes.MSG_DRAIN)
    }

}
