/*
 * Static helpers that give a file name's extension and a file's MD5 hex digest.
 */
package app.upload

import app.hash.Md5Util
import java.io.File

class FileUtils {
    companion object {
        /**
         * The result includes the dot: "a.tar.gz" gives ".gz", and a name with no dot gives an
         * empty string.
         */
        @JvmStatic
        fun getFileExtension(path: String): String = File(path).name
            .lastIndexOf('.')
            .takeIf { it != -1 }
            ?.let { File(path).name.substring(it) }
            ?: ""

        @JvmStatic
        fun getFileMd5(path: File): String = if (!path.isFile) ""
        else Md5Util.fileDigestHex(path) ?: ""
    }
}
