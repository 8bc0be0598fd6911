/*
 * Copies byte and char streams in fixed-size chunks and closes streams while ignoring errors.
 * Every copy method funnels into copyStream or copyReaderChars, which loop until read returns -1.
 * None of them closes or flushes the streams it is given.
 */
package app.util5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class IoUtils {
    public static final int EOF = -1;
    public static final int BUFFER_SIZE_SMALL = 2048;
    public static final int BUFFER_SIZE = 4096;

    /**
     * Each pass writes exactly the n units read, so a short read never writes stale buffer
     * content; the long count holds totals past 2 GB.
     */
    public static long copyStream(final InputStream input, final OutputStream output, final byte[] buffer) throws IOException {
        long count = 0;

        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static long copyReaderChars(final Reader input, final Writer output, final char[] buffer) throws IOException {
        long count = 0;

        int n;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Catches any Exception, not only IOException, and does nothing for null.
     */
    public static void closeQuietlyReader(BufferedReader br) {
        try {
            if (br != null) {
                br.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static void closeQuietlyOutput(OutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static long copy(final InputStream input, final OutputStream output) throws IOException {
        return copyWithBufferSize(input, output, BUFFER_SIZE);
    }

    public static void closeQuietlyInput(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns -1 when more than Integer.MAX_VALUE bytes were copied; the whole stream is still
     * copied first.
     */
    public static int copyToInt(final InputStream input, final OutputStream output) throws IOException {
        final long count = copy(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyWithBufferSize(final InputStream input, final OutputStream output,
                                          final int bufferSize) throws IOException {
        return copyStream(input, output, new byte[bufferSize]);
    }

    /**
     * Same -1 rule as copyToInt, counted in chars.
     */
    public static int copyReaderToInt(final Reader input, final Writer output) throws IOException {
        final long count = copyReaderToLong(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Uses a 4096-char buffer, the same size that copy uses in bytes.
     */
    public static long copyReaderToLong(final Reader input, final Writer output) throws IOException {
        return copyReaderChars(input, output, new char[BUFFER_SIZE]);
    }
}
