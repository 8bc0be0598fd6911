/*
 * Exposes one entry of a zip archive as an okio Source, owning both the ZipFile and the entry
 * stream and closing them together. open wraps construction, so a missing file or entry yields
 * null instead of an exception. On success it returns a buffered source ready for reading.
 */
package app.ludo

import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipFile
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout
import okio.buffer
import okio.source

class ZipArchiveSource(path: File, name: String) : Source {
    private var zipFile: ZipFile? = null
    var source: Source? = null
    override fun timeout(): Timeout = source?.timeout() ?: Timeout()
    /**
     * Nulling the fields makes a second close a no-op and makes read report end of stream.
     */
    override fun close() {
        source?.close()
        source = null
        zipFile?.close()
        zipFile = null
    }
    override fun read(sink: Buffer, byteCount: Long): Long {
        // -1 is okio's end-of-stream value, returned once the source is closed or was never
        // opened.
        return source?.read(sink, byteCount) ?: -1
    }
    init {
        zipFile = ZipFile(path)
        // A missing entry throws before source is set; open() catches this and returns null. The
        // ZipFile opened just before is closed first.
        val zipEntry = zipFile?.getEntry(name) ?: run {
            zipFile?.close()
            zipFile = null
            throw FileNotFoundException("Zip has no file named as $name")
        }
        source = zipFile?.getInputStream(zipEntry)?.source()
    }

    companion object {
        @JvmStatic
        fun open(archiveFile: File, name: String): BufferedSource? {
            return try {
                ZipArchiveSource(archiveFile, name)
                .let {
                    // Closes the archive when no entry stream was obtained, so a null result never
                    // leaves the ZipFile open.
                    if (null != it.source) it.buffer()
                    else {
                        it.close()
                        null
                    }
                }
            } catch (t: Throwable) {
                null
            }
        }
    }

}
