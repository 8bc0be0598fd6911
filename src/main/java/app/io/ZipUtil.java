/*
 * Extracts zip archives from an input stream, an app asset or a file on disk, and copies single
 * entries or assets to files or streams. Byte copying is done by copyStream, and file writing by
 * writeStreamToFile, which creates parent directories. Entry names are checked with isWithinDir
 * before extraction. The stream and file extractors treat an entry that escapes the target
 * differently: unzipStream fails, while unzipFile skips it. Errors are swallowed and reported as
 * false.
 */
package app.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    static public boolean copyZipEntry(ZipFile zipFile, ZipEntry zipEntry, OutputStream os) {
        // The entry stream is closed here, but os belongs to the caller and stays open.
        InputStream is = null;
        try {
            is = zipFile.getInputStream(zipEntry);
        } catch (IOException e) {
        }
        if (is != null) {
            boolean bsucc = false;
            try {
                bsucc = copyStream(is, os);
            } catch (IOException e) {
            }
            ZipUtil.closeQuietly(is);
            return bsucc;
        }
        return false;
    }

    // Succeeds only if at least one file was extracted; any rejected or failed entry makes it fail.
    static public boolean unzipStream(InputStream zipStream, File toDirectory) {
        // Closing this wrapper in finally also closes zipStream.
        ZipInputStream zip = new ZipInputStream(zipStream);
        boolean bsucc = false;
        try {

            while (true) {
                ZipEntry e = zip.getNextEntry();
                if (e == null) {
                    break;
                }
                // Directory entries need no work, because writeStreamToFile creates missing parent
                // directories for each file.
                if (e.isDirectory()) {
                    continue;  // ignore directory
                }
                File out = new File(toDirectory, e.getName());
                if (isWithinDir(toDirectory, out)) {
                    // Reading from the ZipInputStream stops at the end of the current entry, so
                    // only this entry's bytes reach the file.
                    boolean b = writeStreamToFile(zip, out);
                    if (!b) {
                        return false;
                    }
                } else {
                    // Extraction stops at the first escaping entry; files written before it stay
                    // on disk.
                    return false;
                }
                bsucc = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            bsucc = false;
        } finally {
            ZipUtil.closeQuietly(zip);
        }
        return bsucc;
    }

    static public boolean unzipAsset(Context context, String assetFileName,
                                     File toDirectory) {
        InputStream zipStream = null;
        try {
            // Any failure to open the asset is swallowed and leads to false.
            AssetManager am = context.getAssets();
            zipStream = am.open(assetFileName);
        } catch (Exception e) {
            ;
        }
        if (zipStream != null) {
            boolean bsucc = unzipStream(zipStream, toDirectory);
            closeQuietly(zipStream);
            return bsucc;
        }
        return false;
    }

    /**
     * Canonical paths resolve "..", so a "../x" entry name falls outside the directory and is
     * rejected. The prefix ends with a separator, so a sibling such as "/data/out2" does not pass
     * for "/data/out".
     */
    static public boolean isWithinDir(File targetDir, File targetFile) {
        try {
            String dir = targetDir.getCanonicalPath();
            if (!dir.endsWith(File.separator)) {
                dir += File.separator;
            }
            return targetFile.getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    static public boolean copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024*4];
        // Copies in 4 KiB chunks until read returns -1. Neither stream is closed. Failure is
        // reported only by exception, so a normal return is always true.
        for (int len=is.read(buffer); len > 0; len=is.read(buffer)) {
            os.write(buffer, 0, len);
        }
        return true;
    }

    static public boolean extractZipEntry(ZipFile zipFile, ZipEntry zipEntry, File toFile) {
        InputStream is = null;
        try {
            is = zipFile.getInputStream(zipEntry);
        } catch (IOException e) {
            ;
        }
        if (is != null) {
            boolean b = writeStreamToFile(is, toFile);
            closeQuietly(is);
            return b;
        }
        return false;
    }

    static public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    static public boolean copyAssetToFile(Context context, String assetName, File file) {
        InputStream is = null;
        OutputStream os = null;
        boolean result = false;
        try {
            is = context.getAssets().open(assetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is != null) {
            try {
                // Missing parent directories are created first. If the output still cannot be
                // opened, os stays null and the method returns false.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                os = new FileOutputStream(file);
            } catch (FileNotFoundException ignored) {
            }
            if (os != null) {
                try {
                    result = copyStream(is, os);
                } catch (IOException ignored) {
                }
            }
            closeQuietly(is);
            closeQuietly(os);
        }
        return result;
    }

    static public boolean writeStreamToFile(InputStream is, File file) {
        OutputStream os = null;
        boolean result = false;
        // Existing files are overwritten. The input stream is not closed, because callers such as
        // unzipStream keep reading from it.
        if (is != null) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                os = new FileOutputStream(file);
            } catch (FileNotFoundException ignored) {
            }
            if (os != null) {
                try {
                    result = copyStream(is, os);
                } catch (IOException ignored) {
                }
            }
            closeQuietly(os);
        }
        return result;
    }

    static public boolean zipEntryToStream(File sourceFileName, String entryInZipFile, OutputStream os) {
        ZipFile zipFile = null;
        // Both this method and unzipFile close the ZipFile they open before returning.
        try {
            zipFile = new ZipFile(sourceFileName);
        } catch (IOException e) {
            zipFile = null;
            e.printStackTrace();
        }
        if (zipFile == null) {
            return false;
        }
        boolean bsucc = false;

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // Matching is by exact entry name, and only the first matching file entry is copied.
        // Directories never match.
        while (entries.hasMoreElements()) {
            ZipEntry e;
            try {
                // An exception while enumerating ends the search and gives false unless a match
                // was already copied.
                e = entries.nextElement();
            } catch (Exception exception) {
                break;
            }
            if (e.isDirectory()) {
                continue;
            }
            String sfile = e.getName();
            if (sfile.equals(entryInZipFile)) {
                if (copyZipEntry(zipFile, e, os)) {
                    bsucc = true;
                }
                break;
            }
        }
        closeQuietly(zipFile);
        return bsucc;
    }

    static public boolean unzipFile(File sourceFileName, File toDirectory) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceFileName);
        } catch (IOException e) {
            zipFile = null;
            e.printStackTrace();
        }
        if (zipFile == null) {
            return false;
        }
        // The mkdirs result is ignored; a directory that cannot be made shows up as a failed
        // extraction.
        if (!toDirectory.exists()) {
            toDirectory.mkdirs();
        }
        boolean bsucc = false;

        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry e;
            try {
                e = entries.nextElement();
            } catch (Exception exception) {
                break;
            }
            if (e.isDirectory()) {
                continue;
            }
            File out = new File(toDirectory, e.getName());
            // entries outside the target directory are skipped
            if (isWithinDir(toDirectory, out)) {
                boolean b = extractZipEntry(zipFile, e, out);
                // True needs at least one extracted file. The first failed entry closes the
                // archive and returns false, leaving earlier files on disk.
                if (b) {
                    bsucc = true;
                } else {
                    closeQuietly(zipFile);
                    return false;
                }
            }
        }
        closeQuietly(zipFile);
        return bsucc;
    }
}
