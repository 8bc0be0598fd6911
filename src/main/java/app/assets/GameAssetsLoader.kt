/*
 * Copies an asset stream to a reader through a pipe on an RxJava io thread. When a cache key is
 * given and the copy ends without error, the bytes are stored as a read-only ByteBuffer under that
 * key. openStream later serves an independent stream over that buffer, or null on a miss. Cached
 * bytes go into a buffer from the optional pool, or else into a new direct buffer.
 */
package app.assets

import android.annotation.SuppressLint
import android.os.SystemClock
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger
import okio.Buffer
import app.io.FileUtil
import java.io.BufferedInputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.nio.ByteBuffer
import java.text.NumberFormat
import java.util.LinkedHashMap

class GameAssetsLoader(var allocator: DirectBufferPool? = null) {


    /**
     * Holds the cached assets by key, guarded by the instance lock; putBuffer replaces an earlier
     * entry with the same key, and entries are never removed.
     */
    private var buffers = LinkedHashMap<String, ByteBuffer>()

    @Synchronized
    fun putBuffer(cacheKey: String, buffer: ByteBuffer) {
        buffers[cacheKey] = buffer
    }

    @Synchronized
    fun openStream(cacheKey: String): InputStream? {
        buffers[cacheKey]?.let {
            Logger.log(
                GameAssetsLogTags.TAG,
                "Stream: Hit cache size: ${formatInt(it.remaining(), 9)} for $cacheKey"
            )
            // duplicate shares the bytes but has its own position and limit, so each stream reads
            // from the start without moving the cached buffer.
            val buffer = it.duplicate()
            return buffer.asInputStream()
        }
        return null
    }

    /**
     * 在后台线程把输入流写入管道, 同时按 cacheKey 缓存读取到的数据
     */
    fun openCachedStream(
        inputStream: InputStream,
        cacheKey: String = "",
        fileSize: Long = -1
    ): PipedInputStream {
        val srcStream: BufferedInputStream = inputStream.buffered(16 * 1024)
        // The caller reads pin on its own thread; the copy thread blocks whenever the pipe is full
        // until the caller reads.
        val pin: PipedInputStream = PipedInputStream()
        val pout: PipedOutputStream = PipedOutputStream(pin)
        copyAsync(srcStream, pout, StreamCacheInfo(cacheKey, fileSize))
        return pin
    }

    @SuppressLint("CheckResult")
    fun copyAsync(input: InputStream, output: OutputStream, info: StreamCacheInfo) {
        // The result and errors are ignored, because copyAndCache already catches read and write
        // failures.
        Single.just(Triple(input, output, info))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { triple ->
                copyAndCache(triple.first, triple.second, triple.third)
                Unit
            }
            .subscribe({

            }, {

            })
    }

    fun copyAndCache(input: InputStream, output: OutputStream, info: StreamCacheInfo) {
        // StreamCacheInfo names these cacheKey and size (read here as key and sizeBytes before).
        val cacheKey = info.cacheKey
        val fileSize = info.size
        // Used only in the log; the default fileSize of -1 logs as -1.
        val bufferSize: Int = fileSize.toInt()

        val canCache = cacheKey.isNotEmpty()

        val startTime = SystemClock.elapsedRealtime()
        val buffer = okio.Buffer()
        val bufferBytes = ByteArray(16 * 1024)
        var copyComplete: Boolean
        try {
            copyComplete = true
            var numRead: Int
            do {
                // read returns -1 at end of stream, which ends the loop.
                numRead = input.read(bufferBytes)
                if (numRead > 0) {
                    output.write(bufferBytes, 0, numRead)
                    if (canCache) {
                        buffer.write(bufferBytes, 0, numRead)
                    }
                }
            } while (numRead > 0)
        } catch (e: Exception) {
            // Any failure, including a closed reading end, leaves the data uncached.
            copyComplete = false
        } finally {
            // Closing output ends the pipe, so the reader sees end of stream.
            FileUtil.closeQuietly(output)
            FileUtil.closeQuietly(input)
        }
        val readSize = buffer.size
        Logger.log(
            GameAssetsLogTags.TAG,
            "Stream: ZIP decode cost: ${formatLong(SystemClock.elapsedRealtime() - startTime, 5)}ms, " +

                    "size: ${formatLong(readSize, 9)}, " +

                    "cache_size: ${formatInt(bufferSize, 9)}"

        )
        if (canCache && copyComplete && cacheKey.isNotEmpty()) {
            cacheBuffer(cacheKey, buffer)
        }
        // Releases the okio segments once the bytes have been copied or dropped.
        buffer.clear()
    }

    fun cacheBuffer(cacheKey: String, buffer: okio.Buffer) {
        val byteBuffer: ByteBuffer = toByteBuffer(buffer)
        putBuffer(cacheKey, byteBuffer.asReadOnlyBuffer())

    }



    fun toByteBuffer(buffer: okio.Buffer): ByteBuffer {
        val fileSize = buffer.size
        // Sized to the number of bytes read.
        val buffer1 = allocateBuffer(fileSize.toInt())
        buffer1.slice()
        val inputStream = buffer.inputStream()
        inputStream.copyTo(buffer1.asOutputStream())
        // Resets position to 0 and limit to capacity, so reading starts at the first copied byte.
        buffer1.clear()
        return buffer1
    }

    fun allocateBuffer(bufferSize: Int): ByteBuffer {
        // Uses a pooled buffer when the allocator returns one, and otherwise a new direct buffer.
        allocator?.let {
            val buffer = it.acquire(bufferSize)
            if (buffer != null) {
                return buffer
            }
        }
        return ByteBuffer.allocateDirect(bufferSize)
    }

    fun formatLong(
        value: Long, fillCount: Int = 0
    ): String {
        // Formats with the default locale's grouping and left-pads with spaces. For example, 4096
        // with fillCount 9 gives four spaces then 4,096 in an English locale.
        val text = NumberFormat.getInstance().format(value)
        return if (fillCount > 0 && text.length < fillCount) {
            "".padStart(fillCount - text.length) + text
        } else {
            text
        }
    }

    fun formatInt(
        value: Int, fillCount: Int = 0
    ): String {
        // Same as formatLong, for Int values.
        val text = NumberFormat.getInstance().format(value)
        return if (fillCount > 0 && text.length < fillCount) {
            "".padStart(fillCount - text.length) + text
        } else {
            text
        }
    }

}
