/*
 * Records voice messages into WAV files in the chat directory and keeps one recording session in
 * module-level state. startRecording stops voice playback, makes a fresh WavRecorder, and stores
 * the target file as currentFile under an id taken from the start time in milliseconds.
 * finishRecording works out the duration from that id, stops the recorder and clears currentFile,
 * and deleteRecordFile finishes the same way and then removes the file. finishRecording therefore
 * returns null unless startRecording ran before it.
 */
package app.audio

import android.annotation.SuppressLint
import android.media.AudioRecord
import android.media.MediaRecorder
import app.files.FileManager
import app.voiceplayer.VoicePlayer
import java.io.File

object VoiceRecorder {

    @JvmField
    var recorder: WavRecorder? = null
    @JvmField
    val chatDir: File = FileManager.getInstance().chatDir()
    @JvmField
    var currentFile: AudioItem? = null

    // True only if the recorder was idle and actually entered the recording state.
    @SuppressLint("MissingPermission")
    fun checkMicAvailable(): Boolean {
        // A throwaway AudioRecord is used only as a probe and is released in the finally block on
        // every path.
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            44100,
            android.media.AudioFormat.CHANNEL_IN_MONO,
            android.media.AudioFormat.ENCODING_DEFAULT,
            44100
        )
        return try {
            var available = false
            // Availability needs both an idle state before starting and the recording state after
            // it.
            val stopped = record.recordingState == AudioRecord.RECORDSTATE_STOPPED
            record.startRecording()
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                record.stop()
            } else {
                available = stopped
            }
            record.stop()
            available
        } catch (_: IllegalStateException) {
            // startRecording throws IllegalStateException on an AudioRecord that failed to
            // initialize, and that case counts as unavailable.
            false
        } finally {
            record.release()
        }
    }

    fun zeroLevel(): Long {
      return  0
    }

    fun releaseRecorder() {
        // The duration is zeroed before stopping, and currentFile is left as it is.
        recorder?.setDuration(0)
        recorder?.stop()
    }

    fun startRecording() {
        VoicePlayer.getInstance().stop()
        val format = AudioFormat(16000, 1, 2)
        recorder = WavRecorder(format)
        // The id doubles as the start time and the file name: id 5000 gives 5000.wav.
        val id = System.currentTimeMillis()
        val file = File(chatDir, "$id.wav")
        val path = file.absolutePath
        currentFile = AudioItem(path, id)
        recorder?.start(
            path, 1.0f,
           ::zeroLevel
        )
    }

    fun finishRecording(): AudioItem? {
        // The duration is now minus the start time; with an id of 10000 and a finish at 13500 it
        // is 3500 ms, passed to setDuration as an Int.
        currentFile?.let { voice ->
            voice.duration = System.currentTimeMillis() - voice.id
            recorder?.setDuration(voice.duration.toInt())
            // Anything other than an explicit false from stop counts as recorded.
            val recorded = recorder?.stop() != false
            // Cleared so that a second call without a new start returns null.
            currentFile = null
            // A recording that failed (no microphone, a failed write) also gives null.
            return if (recorded) voice else null
        }
        return null
    }

    fun deleteRecordFile() {
        // With no session or a failed recording, there is nothing to delete, and errors from the
        // delete are ignored.
        finishRecording()?.let {
            try {
                it.url?.let {
                    File(it).delete()
                }
            } catch (_: Exception) {}
        }
    }
}
