package app.assets

import java.nio.ByteBuffer

/*
This class generates ByteBuffers to match the needed length.
The returned buffer's remaining() and capacity equal the length passed to acquire(); inside the pooled buffer each request takes up its length rounded up to a multiple of 4.
This class maintains only one large byte buffer and reuses it.

When a buffer is acquired, it's backing byte buffer's position is increased so the same bytes don't get reused.
If the pooled buffer is completely used up, a new backing byte buffer is generated and the old one is discarded.

This class is thread-safe. You may acquire multiple ByteBuffers from this pool and use them from different threads.

 * */
class DirectBufferPool(val poolSize: Int) {
    @Volatile
    private var pooledBuffer: ByteBuffer? = null
    private val lock = Any()

    fun acquire(capacity: Int): ByteBuffer {
        // Requests as large as the pool, or 1 MiB and up, bypass pooling and get their own direct
        // buffer.
        if (capacity >= poolSize || capacity >= (1024 * 1024)) {
            return ByteBuffer.allocateDirect(capacity)
        }
        ensureBuffer()
        synchronized(lock) {
            var result: ByteBuffer? = null
            val pooledBuffer = pooledBuffer
            if (pooledBuffer != null) {
                // Rounds up to a multiple of 4, e.g. 10 becomes 12, 8 stays 8, so every slice
                // starts 4-byte aligned.
                val actualSize = capacity + (4 - capacity % 4) % 4
                if (pooledBuffer.remaining() >= actualSize) {
                    val startPosition = pooledBuffer.position()
                    // The slice takes its capacity from this limit, so its capacity and
                    // remaining() equal the requested size and not the pool's remainder.
                    pooledBuffer.limit(startPosition + capacity) // set limit to the requested capacity, so if you read-all, you get the expected amount of bytes
                    result = pooledBuffer.slice()
                    pooledBuffer.limit(pooledBuffer.capacity())
                    pooledBuffer.position(startPosition + actualSize)
                }
            }

            // An exhausted pool is dropped so the next ensureBuffer() allocates a fresh one;
            // slices already handed out keep the old memory alive.
            if (this.pooledBuffer?.remaining() == 0) {
                this.pooledBuffer = null
            }

            if (result != null) {
                return result
            }
        }
        // Reached when the aligned size does not fit in what is left of the pool; that tail is
        // skipped rather than split.
        return ByteBuffer.allocateDirect(capacity)
    }

    private fun ensureBuffer() {
        if (pooledBuffer != null && (pooledBuffer?.remaining() ?: 0) > 0) {
            return
        }

        synchronized(lock) {
            if (pooledBuffer == null || pooledBuffer?.remaining() ?: 0 <= 0) {
                pooledBuffer = ByteBuffer.allocateDirect(poolSize)
            }
        }
    }
}
