/*
 * Adapts a ByteBuffer to java.io input and output streams.
 */
package app.assets

import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer

fun ByteBuffer.asInputStream(): InputStream = ByteBufferInputStream(this)
fun ByteBuffer.asOutputStream(): OutputStream = ByteBufferOutputStream(this)
