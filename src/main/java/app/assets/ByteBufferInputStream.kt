/*
 * Presents the bytes between a ByteBuffer's position and its limit as an InputStream. Reads and
 * skips move the position of the given buffer, so they consume that buffer.
 */
package app.assets

import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Reads bytes from a buffer
 */
class ByteBufferInputStream(private var buffer: ByteBuffer) : InputStream() {

    override fun available(): Int {
        return buffer.remaining()
    }

    /**
     * readlimit is ignored, and reset returns to the buffer's own mark.
     */
    override fun mark(readlimit: Int) {
        buffer.mark()
    }

    override fun markSupported(): Boolean {
        return true
    }

    override fun read(): Int {
        // Masking with 0xFF gives values 0..255, so -1 only ever means the end of the data.
        return if (buffer.remaining() > 0) {
            (buffer.get().toInt() and 0xFF)
        } else -1
    }

    override fun reset() {
        buffer.reset()
    }

    override fun skip(n: Long): Long {
        if (buffer.remaining() <= 0) {
            return 0
        }

        val skip = n.coerceAtMost(buffer.remaining().toLong()).toInt()
        if (skip > 0) {
            buffer.position(buffer.position() + skip)
        }
        return skip.toLong()
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (buffer.remaining() <= 0) {
            return -1
        }

        val read = len.coerceAtMost(buffer.remaining())
        if (read > 0) {
            buffer.get(b, off, read)
        }
        return read
    }
}
