/*
 * Measures how long the microphone stays open while the user is joined to a voice channel, and
 * sends each open span through ApiPaths.reportMicDuration. Join, exit, error, mic-switch and
 * activity pause/resume callbacks start and close TimeStatRecord spans held in currentRecord.
 * finishCurrentRecord moves finished spans into completedRecords, and reportRecords drains that
 * list. A one-minute timer on the main handler cuts a running span at each tick and starts a new
 * one, so long sessions are reported in pieces.
 */
package app.voice

import android.os.Handler
import app.game.ApiPaths
import threading.MainHandler
import logging.Logger
import java.util.concurrent.TimeUnit

@Suppress("UNUSED")
class ChannelTracker(var channelId: String? = "",var uid: Long = 0, var roundId: String? = null) {
    /**
     * Null only until the first join or mic switch; after that finishCurrentRecord always leaves a
     * fresh, unstarted record here.
     */
    private var currentRecord: TimeStatRecord? = null
    private var isMicOpen: Boolean = false
    var hasExited = false
    var isJoined = false
    /**
     * Closed spans waiting for reportRecords; reportedRecords collects the ones that were actually
     * sent.
     */
    private val completedRecords = mutableListOf<TimeStatRecord>()
    private val reportedRecords = mutableListOf<TimeStatRecord>()

    companion object {
        const val TAG = "GameVoiceStat"
    }

    private val handler: Handler
        get() = MainHandler.get()

    private val reportIntervalMillis = TimeUnit.MINUTES.toMillis(1)

    init {
        Logger.log(TAG, "Stat create $channelId isJoined=$isJoined, uid=$uid, roundId=$roundId")
    }

    fun onExit() {
        Logger.log(TAG, "Stat onExit $channelId")
        // The span must be closed before reportRecords below so it is included. The cleared flags
        // stop later mic or resume callbacks from starting a new one.
        finishCurrentRecord()
        hasExited = true
        isJoined = false
        isMicOpen = false
        reportRecords() // 整个会话结束，报告所有记录
        cancelTimer()
    }

    fun onStartJoined() {
        Logger.log(TAG, "Stat onStartJoined $channelId")
        // Unlike onJoined, this closes the current span even when not yet joined.
        finishCurrentRecord()
        isJoined = true
        currentRecord = TimeStatRecord()
        // Timing starts here only if the mic was already open; otherwise onMicrophoneSwitch(true)
        // starts it later.
        if (isMicOpen) {
            currentRecord?.start()
            scheduleTimer()
        }
    }

    fun onJoined() {
        Logger.log(TAG, "Stat onJoined $channelId")
        // When not joined, the old record is replaced without being closed.
        if (isJoined) {
            finishCurrentRecord()
        }
        isJoined = true
        currentRecord = TimeStatRecord()
        if (isMicOpen) {
            currentRecord?.start()
            scheduleTimer()
        }
    }


    fun onActivityPause() {
        if (isJoined && !hasExited) {
            Logger.log(TAG, "Stat onActivityPause $channelId isMicrophoneOpen=$isMicOpen")
            if (isMicOpen) {
                finishCurrentRecord()
            }
        }
        reportRecords()
        cancelTimer()
    }


    private val timerRunnable = object : Runnable {
        override fun run() {
            // Re-posting before doing the work keeps the tick repeating every minute until
            // cancelTimer. Removing first keeps only one copy pending.
            handler.removeCallbacks(this)
            handler.postDelayed(this, reportIntervalMillis)
            onTimer()
        }
    }

    private fun onTimer() {
        Logger.log(TAG, "Stat onTimer $channelId isJoined=$isJoined, isOpen: $isMicOpen")

        // A mic left open for 150 s from switch-on yields spans of about 60, 60 and 30 s. Each
        // tick closes and reports the running span, and the block below restarts the fresh record
        // while joined with the mic open.
        if (currentRecord?.hasStartTs() == true) {
            finishCurrentRecord()
            reportRecords()
        }

        if (isJoined && isMicOpen && !hasExited) {
            // check start ts
            if (currentRecord?.hasStartTs() == false) {
                currentRecord?.start()
            }
        }
    }


    fun onMicrophoneSwitch(isOpen: Boolean) {
        Logger.log(TAG, "Stat onMicrophoneSwitch $channelId isJoined=$isJoined, isOpen: $isMicOpen -> $isOpen")
        // Tells a real off-to-on change apart from a repeated open event.
        val wasOpen = isMicOpen
        isMicOpen = isOpen
        if (isJoined && !hasExited) {
            if (isOpen) {
                if (currentRecord == null) {
                    currentRecord = TimeStatRecord()
                    currentRecord?.start()
                } else {
                    // On a real off-to-on change, whatever the record holds is closed and a new
                    // span begins. A repeated open keeps the running span and only starts it if it
                    // is unstarted.
                    if (wasOpen != isOpen){
                        finishCurrentRecord()
                        currentRecord = TimeStatRecord()
                        currentRecord?.start()
                    }else {
                        if (currentRecord?.hasStartTs() == false) {
                            currentRecord?.start()
                        }
                    }
                }
                scheduleTimer()
            } else {
                finishCurrentRecord()
            }
            // Sends a span closed by mic-off right away. Mic-off leaves the timer running, but its
            // ticks find nothing started.
            reportRecords()
        }
    }

    private fun scheduleTimer() {
        handler.removeCallbacks(timerRunnable)
        handler.postDelayed(timerRunnable, reportIntervalMillis)
    }

    private fun cancelTimer() {
        handler.removeCallbacks(timerRunnable)
    }

    fun stop() {
        flush()
        cancelTimer()
    }

    fun flush() {
        finishCurrentRecord()
        reportRecords()
    }


    private fun finishCurrentRecord() {
        currentRecord?.stopIfRunning()
        currentRecord?.let {
            // stopIfRunning must run first: an unstopped record has stopTs 0, so its duration is
            // negative and it would be dropped. A 900 ms span truncates to 0 s and is also
            // dropped.
            if (it.hasStartTs() && it.getDurationSeconds() > 0) {
                completedRecords.add(it)
            }
        }
        currentRecord = TimeStatRecord()
    }

    fun onError() {
        Logger.log(TAG, "Stat onError $channelId")
        finishCurrentRecord()
        // Unlike onExit, this leaves hasExited and the timer alone, so a later onJoined can resume
        // timing.
        isJoined = false
        reportRecords()
    }


    fun onActivityResume() {
        if (isJoined && !hasExited) {
            Logger.log(TAG, "Stat onActivityResume $channelId isMicrophoneOpen=$isMicOpen")
            if (isMicOpen) {
                currentRecord?.let { record ->
                    if (!record.hasStartTs()) {
                        record.start()
                    }
                }
            }
        }
        // Scheduled even when not joined; ticks with no started span only log.
        scheduleTimer()
    }

    /**
     * Works on a copy and clears the pending list first, so each finished record is handled at
     * most once.
     */
    // Not private: VoiceEngine reports the records on a rejoin.
    fun reportRecords() {
        if (completedRecords.isEmpty()) {
            return
        }
        val toReport = completedRecords.toList()
        completedRecords.clear()
        Logger.log(TAG, "Stat report $channelId size=${toReport.size}")
        // Records are keyed by roundId when it is non-empty, otherwise by channelId.
        var reportId = channelId
        if (!roundId.isNullOrEmpty())
            reportId = roundId
        for (record in toReport) {
            // A span of 1.9 s truncates to 1 and is skipped, so only spans of 2 s or more are
            // sent. Skipped spans are lost, because the pending list was already cleared.
            if (record.getDurationSeconds() > 1) {
                Logger.log(TAG, "Stat report send $channelId record=$record")
                ApiPaths.reportMicDuration(reportId, record.startTs, record.stopTs)
                reportedRecords.add(record)
            } else {
                Logger.log(TAG, "Stat report skip $channelId record=$record")
            }
        }
    }
}
