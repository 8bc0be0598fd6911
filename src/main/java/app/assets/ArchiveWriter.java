/*
 * Rewrites zip entries uncompressed into a new archive at a given file, padding each entry's local
 * header so that its data begins at a 4-byte offset. Entries flow from writeArchive or addZip into
 * addEntry. addEntry opens the output stream on first use, copies size and CRC from the source
 * entry, and pipes the bytes through copyStream. The running count in written is shared across
 * calls, so all entries must go through one writer in their final order, and close must run last
 * to finish the archive.
 */
package app.assets;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ArchiveWriter implements Closeable {
    public final File file;
    public ZipOutputStream zos;
    public boolean closed = false;
    /**
     * Estimated offset of the next local header in the output, built from header size, name
     * length, padding and data length.
     */
    public int written = 0;

    public ArchiveWriter(File file) {
        this.file = file;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Copies until read returns no more bytes and returns the count copied; neither stream is
     * closed here.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        // read bytes from the input stream and store them in buffer
        int len;
        int total = 0;
        while ((len = in.read(buffer)) > 0) {
            total += len;
            // write bytes from the buffer into output stream
            out.write(buffer, 0, len);
        }
        return total;
    }

    public void addEntry(ZipEntry ze, InputStream in) throws IOException {
        open();

        ZipEntry entry = new ZipEntry(ze.getName());
        // Stored entries need size, compressed size and CRC set before putNextEntry, so all three
        // come from the source entry.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(ze.getSize());
        entry.setCompressedSize(ze.getSize());
        entry.setCrc(ze.getCrc());

        // pad the extra field so the entry data starts on a 4-byte boundary
        written += 30;
        written += ze.getName().getBytes(StandardCharsets.UTF_8).length;
        int padding = (4 - (written % 4)) % 4;
        if (padding != 0) {
            byte[] paddingData = new byte[padding];
            Arrays.fill(paddingData, (byte) 0);
            entry.setExtra(paddingData);
        }

        written += padding;
        zos.putNextEntry(entry);
        written += copyStream(in, zos);
    }

    /**
     * Copies every entry of the zip archive into this one with addEntry, stored and aligned.
     * Called by H5AssetsUpdateManager to turn a downloaded package into its served form.
     */
    public void writeArchive(File archive) throws IOException {
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(archive)) {
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                try (InputStream in = zip.getInputStream(ze)) {
                    addEntry(ze, in);
                }
            }
        }
    }

    @Override
    public void close() {
        // Repeated calls do nothing; closing the zip stream is what writes the archive's closing
        // directory.
        if (!closed) {
            closeQuietly(zos);
            zos = null;
            closed = true;
        }
    }

    public File getFile() {
        return file;
    }

    public final void open() {
        if (zos == null) {
            try {
                zos = new ZipOutputStream(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unlike writeArchive, this skips directory entries and closes the source zip quietly.
     */
    public void addZip(File src) throws IOException {
        ZipFile zip = new ZipFile(src);
        this.open();
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                if (ze.isDirectory()) {
                    continue;
                }
                addEntry(ze, zip.getInputStream(ze));
            }
        } finally {
            closeQuietly(zip);
        }
    }
}
