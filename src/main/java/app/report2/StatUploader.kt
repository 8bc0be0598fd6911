/*
 * Holds stats waiting for upload in two queues, with new stats taken ahead of retries, and sends
 * them in small batches as one JSON body. Each flush sends one batch. When the request completes,
 * whether it succeeds or fails, the rows are updated in the database and another MSG_FLUSH_STATS
 * is posted to ReportManager's handler one second later, so batches continue until both queues are
 * empty. Requests and their result handling run on the IO scheduler, not on the handler thread.
 */
package app.report2

import android.os.Handler
import app.stat.StatData
import app.stats2.StatsManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONArray
import org.json.JSONObject
import util.json.copyInto
import util.json.isJsonObjectEmpty

/**
 * Handles batching, persistence, and upload of stat entities.
 */
internal class StatUploader {

    private val pendingStats = ConcurrentLinkedQueue<StatData>()
    private val retryStats = ConcurrentLinkedQueue<StatData>()
    /**
     * Lazy, so ReportManager's handler is fetched only on first scheduling.
     */
    private val handler: Handler by lazy { ReportManager.getHandler() }

    fun enqueueStat(stat: StatData) {
        pendingStats.add(stat)
    }

    fun enqueueRetryStat(stat: StatData) {
        retryStats.add(stat)
    }

    /**
     * ReportManager removes duplicate MSG_FLUSH_STATS messages when one fires, so overlapping
     * schedules run one flush.
     */
    fun scheduleFlush() {
        handler.sendEmptyMessageDelayed(MessageCodes.MSG_FLUSH_STATS, 1000)
    }

    fun pendingCount(): Int = pendingStats.size + retryStats.size

    fun flush() {
        flushBatch()
    }

    private fun flushBatch() {
        if (pendingStats.isEmpty() && retryStats.isEmpty()) {
            return
        }
        // For example, 25 queued gives batchSize 10 and up to 11 stats sent, while 3 queued gives
        // 3 and all 3 are sent.
        val batchSize = (pendingCount()).coerceAtMost(ReportManager.BATCH_THRESHOLD / 2)
        val batch = ArrayList<StatData>()
        // polls batchSize + 1 times; polls on empty queues add nothing
        repeat(batchSize + 1) {
            pollStat()?.let { batch.add(it) }
        }
        sendStats(batch)
    }

    private fun pollStat(): StatData? {
        return when {
            // New stats drain fully before any retry stat is taken.
            pendingStats.isNotEmpty() -> pendingStats.poll()
            retryStats.isNotEmpty() -> retryStats.poll()
            else -> null
        }
    }

    private fun sendStats(stats: List<StatData>) {
        if (stats.isEmpty()) {
            return
        }
        val payload = buildPayload(stats)
        postBody(payload)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { success -> onSendSuccess(stats, success) },
                { throwable -> onSendError(stats, throwable) }
            )
    }

    private fun buildPayload(stats: List<StatData>): JSONObject {
        val root = JSONObject()
        val list = JSONArray()
        // Rows whose data is an empty object are left out of the list but stay in the stats list
        // passed to the callbacks, so they are still marked sent or failed.
        stats.forEach { stat ->
            val jsonData = stat.getDataJson()
            if (jsonData.isJsonObjectEmpty()) {
                return@forEach
            }
            val eventName = jsonData.optString("event_name")
            val extData = JSONObject()
            jsonData.optJSONObject("ext_data")?.let { ext ->
                ext.remove("attribute1")
                val keys = ext.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = ext.opt(key) ?: continue
                    // Keys are lowercased and values turned into strings, so {UserId: 5} becomes
                    // {userid: "5"}. attribute1 is dropped beforehand.
                    extData.put(key.lowercase(Locale.ROOT), value.toString())
                }
            }
            // The fixed fields are put after copyInto, so they replace any same-named fields it
            // adds to this object.
            val target = JSONObject().apply {
                copyInto(jsonData)
                put("attributes", JSONArray().put(eventName))
                put("event_name", eventName)
                put("report_time", stat.createTimeMillis)
                put("event_class", 1)
                put("ext_data", extData)
            }
            list.put(target)
        }
        root.put("list", list)
        return root
    }

    private fun postBody(json: JSONObject): Observable<Boolean> {
        return ReportApi.getInstance().sendReportBody(json)
    }

    /**
     * Runs for any emitted value, true or false.
     */
    private fun onSendSuccess(stats: List<StatData>, success: Boolean) {
        saveSentStats(stats)
        scheduleFlush()
    }

    private fun onSendError(stats: List<StatData>, throwable: Throwable) {
        saveFailedStats(stats)
        scheduleFlush()
    }

    /**
     * Rows are marked 10, updated, then deleted, and an exception from either call is swallowed.
     */
    private fun saveSentStats(stats: List<StatData>) {
        stats.forEach { it.state = MessageCodes.STATUS_SENT }
        val db = StatsManager.database?.statDao() ?: return
        try {
            db.update(*stats.toTypedArray<StatData>())
            db.deleteAll(*stats.toTypedArray<StatData>())
        } catch (_: Exception) {
        }
    }

    /**
     * State 11 rows are deleted at the next ReportManager cleanup, since that pass removes every
     * state above 1.
     */
    private fun saveFailedStats(stats: List<StatData>) {
        stats.forEach { it.state = 11 }
        val db = StatsManager.database?.statDao() ?: return
        try {
            db.update(*stats.toTypedArray<StatData>())
        } catch (_: Exception) {
        }
    }
}
