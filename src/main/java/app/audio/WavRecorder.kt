package app.audio

import android.annotation.SuppressLint
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.RandomAccessFile

/**
 * Records the microphone as PCM in [format] into a WAV file (used by VoiceRecorder): start() opens
 * the file and records on a worker thread with the given gain; stop() ends it, writes the WAV
 * header and returns false when recording could not start or a write failed (the file is then
 * deleted). setDuration caps the recording at that many milliseconds of audio (0 = no cap).
 */
class WavRecorder(private val format: AudioFormat) {
    @Volatile private var running = false
    @Volatile private var durationMs = 0
    @Volatile private var failed = false
    private var thread: Thread? = null

    fun setDuration(ms: Int) {
        durationMs = ms
    }

    @SuppressLint("MissingPermission")
    fun start(path: String, gain: Float, level: () -> Long) {
        if (running) return
        val channels = if (format.channelCount == 2) android.media.AudioFormat.CHANNEL_IN_STEREO else android.media.AudioFormat.CHANNEL_IN_MONO
        val encoding = if (format.bytesPerSample == 1) android.media.AudioFormat.ENCODING_PCM_8BIT else android.media.AudioFormat.ENCODING_PCM_16BIT
        val minBuffer = AudioRecord.getMinBufferSize(format.sampleRate, channels, encoding).coerceAtLeast(2048)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, format.sampleRate, channels, encoding, minBuffer)
        val out = RandomAccessFile(File(path).apply { parentFile?.mkdirs() }, "rw")
        out.setLength(0)
        out.write(ByteArray(44))
        running = true
        thread = Thread({
            var written = 0L
            val buffer = ByteArray(minBuffer)
            val bytesPerMs = format.sampleRate.toLong() * format.channelCount * format.bytesPerSample / 1000
            try {
                record.startRecording()
                while (running) {
                    val n = record.read(buffer, 0, buffer.size)
                    if (n <= 0) { Thread.sleep(5); continue }
                    if (gain != 1.0f && format.bytesPerSample == 2) applyGain(buffer, n, gain)
                    out.write(buffer, 0, n)
                    written += n
                    level()
                    if (durationMs > 0 && written >= durationMs * bytesPerMs) break
                }
            } catch (_: Exception) {
                failed = true
            } finally {
                try { record.stop() } catch (_: Exception) {}
                record.release()
                writeHeader(out, written)
                out.close()
                if (failed) File(path).delete()
            }
        }, "WavRecorder")
        thread?.start()
    }

    fun stop(): Boolean {
        running = false
        thread?.join(2000)
        thread = null
        return !failed
    }

    private fun applyGain(buf: ByteArray, n: Int, gain: Float) {
        var i = 0
        while (i + 1 < n) {
            val s = ((buf[i + 1].toInt() shl 8) or (buf[i].toInt() and 0xff)).toShort()
            val v = (s * gain).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
            buf[i] = v.toByte(); buf[i + 1] = (v shr 8).toByte()
            i += 2
        }
    }

    private fun writeHeader(out: RandomAccessFile, dataLen: Long) {
        val byteRate = format.sampleRate * format.channelCount * format.bytesPerSample
        val h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        h.put("RIFF".toByteArray()).putInt((36 + dataLen).toInt()).put("WAVE".toByteArray())
        h.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(format.channelCount.toShort())
        h.putInt(format.sampleRate).putInt(byteRate).putShort((format.channelCount * format.bytesPerSample).toShort())
        h.putShort((format.bytesPerSample * 8).toShort())
        h.put("data".toByteArray()).putInt(dataLen.toInt())
        out.seek(0)
        out.write(h.array())
    }
}
