/*
 * Streams bytes into a ByteBuffer starting at its current position.
 */
package app.assets

import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * 将数据写入 ByteBuffer 的输出流
 */
class ByteBufferOutputStream(var buffer: ByteBuffer) : OutputStream() {
    override fun write(b: Int) {
        // Keeps only the low eight bits of b.
        buffer.put((b and 0xff).toByte())
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        buffer.put(b, off, len)
    }
}
