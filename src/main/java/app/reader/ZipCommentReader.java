package app.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Reads the comment of a zip file's end-of-central-directory record. */
public final class ZipCommentReader {
    public static final int EOCD_SIGNATURE = 0x06054b50;
    public static final int EOCD_MIN_SIZE = 22;

    private ZipCommentReader() {
    }

    /** Offset of the end-of-central-directory record, or -1 when the file is no zip. */
    public static long findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        long last = length - EOCD_MIN_SIZE;
        long first = Math.max(0, last - 0xffff);
        for (long pos = last; pos >= first; pos--) {
            raf.seek(pos);
            if (Integer.reverseBytes(raf.readInt()) == EOCD_SIGNATURE) {
                raf.seek(pos + 20);
                int commentLength = Short.toUnsignedInt(Short.reverseBytes(raf.readShort()));
                if (pos + EOCD_MIN_SIZE + commentLength == length) {
                    return pos;
                }
            }
        }
        return -1;
    }

    /** The comment as UTF-8 text; null when the file is no zip or has no comment. */
    public static String readComment(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocd = findEndOfCentralDirectory(raf);
            if (eocd < 0) {
                return null;
            }
            raf.seek(eocd + 20);
            int commentLength = Short.toUnsignedInt(Short.reverseBytes(raf.readShort()));
            if (commentLength == 0) {
                return null;
            }
            byte[] comment = new byte[commentLength];
            raf.readFully(comment);
            return new String(comment, StandardCharsets.UTF_8);
        }
    }
}
