// Stand-in for VasDolly's V1SchemeUtil (com.leon.channel:common, not on Maven Central): the v1 channel kept in the zip comment as channel bytes, a 2-byte length and the "ltlovezh" magic.
package com.leon.channel.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.reader.ZipCommentReader;
import app.writer.ZipCommentWriter;

public final class V1SchemeUtil {
    static final byte[] MAGIC = "ltlovezh".getBytes(StandardCharsets.UTF_8);

    private V1SchemeUtil() {
    }

    /** True when the file is a zip, so it can carry a v1 channel. */
    public static boolean containV1Signature(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            return ZipCommentReader.findEndOfCentralDirectory(raf) >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** The v1 channel, or null when the comment carries none. */
    public static String readChannel(File file) throws IOException {
        byte[] c = readRawComment(file);
        int n = c.length;
        if (n < MAGIC.length + 2 || !Arrays.equals(Arrays.copyOfRange(c, n - MAGIC.length, n), MAGIC)) {
            return null;
        }
        int len = (c[n - MAGIC.length - 2] & 0xff) | ((c[n - MAGIC.length - 1] & 0xff) << 8);
        int start = n - MAGIC.length - 2 - len;
        if (start < 0) {
            return null;
        }
        return new String(c, start, len, StandardCharsets.UTF_8);
    }

    /** Writes the channel as the whole zip comment. */
    public static void writeChannel(File file, String channel) throws IOException {
        byte[] ch = channel.getBytes(StandardCharsets.UTF_8);
        byte[] c = new byte[ch.length + 2 + MAGIC.length];
        System.arraycopy(ch, 0, c, 0, ch.length);
        c[ch.length] = (byte) ch.length;
        c[ch.length + 1] = (byte) (ch.length >> 8);
        System.arraycopy(MAGIC, 0, c, ch.length + 2, MAGIC.length);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = ZipCommentReader.findEndOfCentralDirectory(raf);
            if (eocd < 0) {
                throw new IOException("not a zip file: " + file);
            }
            raf.seek(eocd + 20);
            raf.writeShort(Short.reverseBytes((short) c.length));
            raf.write(c);
            raf.setLength(eocd + ZipCommentReader.EOCD_MIN_SIZE + c.length);
        }
    }

    /** Removes a v1 channel (the zip comment). */
    public static void removeChannelByV1(File file) throws IOException {
        if (readChannel(file) != null) {
            ZipCommentWriter.removeComment(file, false);
        }
    }

    private static byte[] readRawComment(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocd = ZipCommentReader.findEndOfCentralDirectory(raf);
            if (eocd < 0) {
                return new byte[0];
            }
            raf.seek(eocd + 20);
            int n = Short.toUnsignedInt(Short.reverseBytes(raf.readShort()));
            byte[] c = new byte[n];
            raf.readFully(c);
            return c;
        }
    }
}
