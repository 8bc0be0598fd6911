package imageinfo

import java.io.File

/** Tells an image file's format from its first bytes. */
object ImageInfoReader {
    const val UNKNOWN = 0
    const val JPEG = 1
    const val PNG = 2
    const val GIF = 3
    const val WEBP = 4
    const val BMP = 5

    @JvmStatic
    fun imageType(file: File): Int {
        val head = ByteArray(12)
        val n = try {
            file.inputStream().use { it.read(head) }
        } catch (e: Exception) {
            return UNKNOWN
        }
        if (n < 4) return UNKNOWN
        fun b(i: Int) = head[i].toInt() and 0xff
        return when {
            b(0) == 0xFF && b(1) == 0xD8 -> JPEG
            b(0) == 0x89 && b(1) == 0x50 && b(2) == 0x4E && b(3) == 0x47 -> PNG
            b(0) == 'G'.code && b(1) == 'I'.code && b(2) == 'F'.code -> GIF
            n >= 12 && b(0) == 'R'.code && b(8) == 'W'.code && b(9) == 'E'.code && b(10) == 'B'.code -> WEBP
            b(0) == 'B'.code && b(1) == 'M'.code -> BMP
            else -> UNKNOWN
        }
    }
}
