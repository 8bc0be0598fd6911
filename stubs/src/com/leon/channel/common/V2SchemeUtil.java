// Stand-in for VasDolly's V2SchemeUtil (com.leon.channel:common, not on Maven Central): whether an APK carries an APK Signing Block.
package com.leon.channel.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.reader.ZipCommentReader;

public final class V2SchemeUtil {
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private V2SchemeUtil() {
    }

    /** True when the 16 bytes before the central directory are the APK Signing Block magic. */
    public static boolean containV2Signature(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long eocd = ZipCommentReader.findEndOfCentralDirectory(raf);
            if (eocd < 0) {
                return false;
            }
            raf.seek(eocd + 16);
            long cdOffset = Integer.toUnsignedLong(Integer.reverseBytes(raf.readInt()));
            if (cdOffset < MAGIC.length) {
                return false;
            }
            byte[] b = new byte[MAGIC.length];
            raf.seek(cdOffset - MAGIC.length);
            raf.readFully(b);
            return Arrays.equals(b, MAGIC);
        } catch (IOException e) {
            return false;
        }
    }
}
