package app.writer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import app.reader.ZipCommentReader;

/** Writes or removes the comment of a zip file's end-of-central-directory record, in place. */
public final class ZipCommentWriter {
    private ZipCommentWriter() {
    }

    /** Replaces the comment with the text; lowMemory is accepted for the callers and changes nothing here. */
    public static void writeComment(File file, String comment, boolean lowMemory) throws IOException {
        byte[] bytes = comment.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0xffff) {
            throw new IOException("zip comment too long");
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = ZipCommentReader.findEndOfCentralDirectory(raf);
            if (eocd < 0) {
                throw new IOException("not a zip file: " + file);
            }
            raf.seek(eocd + 20);
            raf.writeShort(Short.reverseBytes((short) bytes.length));
            raf.write(bytes);
            raf.setLength(eocd + ZipCommentReader.EOCD_MIN_SIZE + bytes.length);
        }
    }

    public static void removeComment(File file, boolean lowMemory) throws IOException {
        writeComment(file, "", lowMemory);
    }
}
