/*
 * Wraps a File in a stream, reader or writer, hands it to a caller's lambda and closes it
 * afterwards. The reader and writer helpers build on withInputStream and withOutputStream, which
 * own the raw stream. Those two close it after the lambda returns, and also when the lambda
 * throws, then rethrow. The character helpers default to UTF-8.
 */
package app.fileutil

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.Writer
import java.nio.charset.Charset
import kotlin.text.Charsets

fun File.readWithReader(charset: Charset = Charsets.UTF_8, action: (Reader) -> Unit) =
    this.withInputStream { val reader = InputStreamReader(it, charset); action(reader); closeQuietly(reader) }

fun File.writeWithWriter(charset: Charset = Charsets.UTF_8, action: (Writer) -> Unit) =
    this.withOutputStream { val writer = OutputStreamWriter(it, charset); action(writer); closeQuietly(writer) }

/**
 * Swallows every Throwable from close(), so a failed close never reaches the caller; a null
 * argument does nothing.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) try { closeable.close() } catch (e: Throwable) { }
}

fun File.withOutputStream(action: (OutputStream) -> Unit) {
    // outputStream() creates or truncates the file before the action runs, so the old contents are
    // gone even if the action throws.
    this.outputStream().let { stream -> try { action(stream); closeQuietly(stream) } catch (e: Exception) { closeQuietly(stream); throw e } }
}

fun File.readWithBufferedReader(
    charset: Charset = Charsets.UTF_8,
    action: (BufferedReader) -> Unit
) = withInputStream {
    val reader = InputStreamReader(it, charset).buffered()
    action(reader)
    closeQuietly(reader)
}

fun File.writeWithBufferedWriter(
    charset: Charset = Charsets.UTF_8,
    action: (BufferedWriter) -> Unit
) = withOutputStream {
    val writer = OutputStreamWriter(it, charset).buffered()
    action(writer)
    writer.close()
}

fun File.withInputStream(action: (InputStream) -> Unit) {
    inputStream().let { stream ->
        try {
            action(stream); closeQuietly(stream)
        } catch (e: Exception) {
            closeQuietly(stream); throw e
        }
    }
}
