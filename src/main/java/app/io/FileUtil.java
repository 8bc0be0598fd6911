/*
 * Static helpers for creating and deleting directories, copying, sizing and renaming files,
 * reading text, and writing text or serialized objects. Text reads all pass through
 * readStreamInto, which appends to a caller-supplied StringBuilder. Writers that take a path first
 * create the parent directory with ensureDirectoryPath. Most failures are printed and reported as
 * false, null or 0. The two object methods differ: writeObjectFile and readObjectFile turn I/O and
 * class errors into RuntimeException.
 */
package app.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.system.Os;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context.AppContextHolder;
import logging.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil extends PathUtils {
    public static final String TAG = "FileUtil";

    //-------------------------文件夹操作Begin------------------------------
    public static boolean deleteRecursive(File rootFile) {
        // A null or missing root counts as already deleted and returns true; a directory whose
        // listFiles returns null falls through to false.
        if (rootFile != null && rootFile.exists()) {
            if (rootFile.isFile()) { // 如果是文件则直接删除
                return rootFile.delete();
            }
            if (rootFile.isDirectory()) {
                File[] files = rootFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile()) {
                            // Child delete results are ignored here; a child left behind makes the
                            // final delete of the non-empty root fail.
                            file.delete();
                        } else if (file.isDirectory()) {
                            deleteRecursive(file);
                        }
                    }
                    // The returned value only reports whether the root itself went away, which
                    // requires every child to have been removed first.
                    return rootFile.delete();
                }
            }
        } else return true;
        return false;
    }

    public static boolean createDirectory(File file) {
        // Returns true at once for an existing directory. mkdirs returns false when a regular file
        // already sits at the path or creation fails.
        if (file == null) return false;
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        try {
            return file.mkdirs();
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return false;
    }

    public static boolean createDirectoryPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return createDirectory(new File(path));
    }

    public static boolean ensureDirectory(File file) {
        if (file == null) return false;
        // Parsed as (exists && isDirectory) || mkdirs, so mkdirs runs only when no directory is
        // present; unlike createDirectory, a SecurityException propagates.
        return file.exists() && file.isDirectory() || file.mkdirs();
    }

    //确保目录存在
    public static boolean ensureDirectoryPath(String filepath) {
        // Takes a file path, not a directory path: only the directory returned by getParentPath is
        // created, so the file itself is untouched.
        String path = getParentPath(filepath);

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return ensureDirectory(new File(path));
    }

    //-------------------------文件夹操作End------------------------------

    //-------------------------文件操作Begin------------------------------
    public static boolean copyFile(File src, File dest) {
        // The source is opened before the destination, so a missing source returns false without
        // creating or truncating dest. The parent of dest is not created here.
        FileInputStream is = null;
        FileOutputStream out = null;
        boolean result = false;
        try {
            is = new FileInputStream(src);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (is == null) return false;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024 * 4];
            int read = is.read(buffer);
            // read returns -1 at end of input, which ends the loop; each chunk is at most 4096
            // bytes.
            while (read > 0) {
                out.write(buffer, 0, read);
                read = is.read(buffer);
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Closing sits after the try rather than in finally, but the Throwable catch lets
        // execution always reach here, so both streams are closed on success or failure.
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
        return result;
    }

    public static boolean isExistingPath(String path) {
        return !TextUtils.isEmpty(path) && fileExists(new File(path));
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return isRegularFile(new File(path));
    }

    public static boolean isRegularFile(File file) {
        return file.exists() && file.isFile();
    }

    public static long getDirSize(File file) {
        //判断文件是否存在
        if (file == null) return 0L;
        // Sizes add up recursively: a directory holding files of 10 and 20 bytes plus a
        // subdirectory with a 5-byte file gives 35. Directories themselves add nothing.
        if (file.exists()) {
            //目录则递归累加大小，文件直接返回字节长度
            if (file.isDirectory()) {
                long size = 0;
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File f : fileList) {
                        size += getDirSize(f);
                    }
                }
                return size;
            } else {
                return file.length();
            }
        } else {
            Logger.log(TAG, "文件或者文件夹不存在，请检查路径是否正确！");
            return 0L;
        }
    }

    public static long getFileSize(File file) {
        if (null == file) return 0L;
        // Three fallbacks, each tried only when the previous one gave 0: File.length, then Os.stat
        // st_size, then FileInputStream.available. A missing file falls through all of them and
        // returns 0.
        if (file.length() > 0) return file.length();
        long lenFile = 0;
        try {
            lenFile = Os.stat(file.getAbsolutePath()).st_size;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (lenFile > 0) return lenFile;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ignored) {
            ignored.printStackTrace();
        }
        // lenFile is still 0 at this point, since a positive stat result returned earlier.
        if (null == fis) return lenFile;
        try {
            lenFile = fis.available();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return lenFile;
    }

    public static boolean renameFile(String path, String newName) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            // The new name is resolved in the same parent directory, so this renames in place.
            // Directories are refused with false.
            File newFile = new File(file.getParent() + File.separator + newName);
            return file.renameTo(newFile);
        } else {
            return false;
        }
    }

    public static boolean deletePath(String path){
        // An empty path is treated as nothing to delete and reports success, matching
        // deleteRecursive on a null file.
        if (TextUtils.isEmpty(path)) return true;
        return FileUtil.deleteRecursive(new File(path));
    }
    //-------------------------文件操作End------------------------------

    //-------------------------文件读取Begin------------------------------
    public static String readText(File file, String charsetName) {
        // Null when the file cannot be opened, the charset name is unknown, or reading fails.
        StringBuilder stringBuilder = readFileInto(file, charsetName, new StringBuilder());
        return stringBuilder != null ? stringBuilder.toString() : null;
    }

    @Deprecated
    public static StringBuilder readTextPath(String path, String charsetName) {
        return readFileInto(new File(path), charsetName, new StringBuilder());
    }

    public static String readStream(InputStream inputStream, String charsetName, boolean needClose) {
        StringBuilder stringBuilder = readStreamInto(inputStream, charsetName, new StringBuilder(), needClose);
        if (stringBuilder == null) return null;
        return stringBuilder.toString();
    }

    public static StringBuilder readFileInto(File file, String charsetName, @NonNull StringBuilder buffer) {
        InputStream inputStream = null;
        try {
            // A missing file is swallowed here and leaves inputStream null, which readStreamInto
            // turns into a null result. needClose is true because this method owns the stream it
            // opened.
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException ignore) {
        }
        return readStreamInto(inputStream, charsetName, buffer, true);
    }

    public static StringBuilder readStreamInto(InputStream inputStream, String charsetName, @NonNull StringBuilder buffer, boolean needClose) {
        // The same buffer instance is returned so callers can chain. On a read failure null is
        // returned, but text read before the failure stays appended in the caller's buffer.
        if (inputStream == null) {
            return null;
        }
        InputStreamReader streamReader = null;
        try {
            try {
                // An unknown charset name throws UnsupportedEncodingException, an IOException, and
                // yields null before anything is read.
                streamReader = new InputStreamReader(inputStream, charsetName);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                char[] buf = new char[1024];
                int len = streamReader.read(buf, 0, buf.length);
                while (len > 0) {
                    buffer.append(buf, 0, len);
                    len = streamReader.read(buf, 0, buf.length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            // This finally also runs on the early null returns above, so the reader is closed on
            // every path.
            closeQuietly(streamReader);
            if (needClose) {
                closeQuietly(inputStream);
            }
        }
        return buffer;
    }

    public static String readAssetText(String assetFileName) {
        // Returns null when the name is empty, the asset cannot be opened, or reading fails. The
        // context comes from AppContextHolder, not from the caller.
        String bufSchema = null;
        InputStream isTxt = null;
        try {
            if (!TextUtils.isEmpty(assetFileName)) {
                Context context = AppContextHolder.getContext();
                AssetManager am = context.getAssets();
                isTxt = am.open(assetFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isTxt != null) {
            InputStreamReader isrTxt = null;
            StringBuilder buffer = new StringBuilder();
            try {
                // No charset is given, so the asset is decoded with the platform default charset.
                isrTxt = new InputStreamReader(isTxt);
                char[] buf = new char[1024];
                int len = isrTxt.read(buf, 0, buf.length);
                while (len > 0) {
                    buffer.append(buf, 0, len);
                    len = isrTxt.read(buf, 0, buf.length);
                }
                bufSchema = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(isrTxt);
                closeQuietly(isTxt);
            }
        }
        return bufSchema;
    }
    //-------------------------文件读取End------------------------------

    //-------------------------文件保存Begin------------------------------
    public static boolean saveStream(InputStream inputStream, String destFilePath) {
        // The parent directory is not created, and inputStream is left open for the caller to
        // close.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputStream == null) {
            return false;
        }
        // Stays true unless a read or write throws; copying uses 16 KiB chunks until read returns
        // -1.
        boolean success = true;
        byte[] buffer = new byte[8192 * 2];
        try {
            int readlen = 0;
            while ((readlen = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readlen);
            }
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static boolean writeText(String filepath, String content, boolean append) {
        // Null or empty content returns false without creating or truncating the file.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        boolean success = true;
        FileWriter fw = null;
        try {
            // The result is ignored; if the parent directory cannot be made, the FileWriter
            // constructor throws and the method returns false.
            ensureDirectoryPath(filepath);
            // With append true text is added at the end, otherwise the file is overwritten;
            // FileWriter uses the default charset.
            fw = new FileWriter(filepath, append);
            fw.write(content);
        } catch (IOException ex) {
            ex.printStackTrace();
            success = false;
        } finally {
            closeQuietly(fw);
        }
        return success;
    }

    public static boolean writeTextPath(String path, String content, boolean append) {
        return writeText(path, content, append);
    }

    public static boolean saveText(String path, String content) {
        // Always overwrites, going through writeTextPath to writeText.
        return writeTextPath(path, content, false);
    }

    //----------------------------------object----------------------------
    public static boolean saveObject(String path, Object obj) {
        // saveObject, saveObjectPath, writeObject and writeObjectToFile all end in writeObjectFile
        // and differ only in taking a path or a File and in the append flag.
        return saveObjectPath(path, obj, false);
    }

    public static boolean saveObjectPath(String path, Object obj, boolean append) {
        return writeObjectToFile(new File(path), obj, append);
    }

    public static boolean writeObject(File file, Object obj) {
        return writeObjectFile(file, obj, false);
    }

    public static boolean writeObjectToFile(File file, Object obj, boolean append) {
        return writeObjectFile(file, obj, append);
    }

    public static boolean writeObjectFile(File file, Object obj, boolean append) {
        // Only a null file or object yields false. Any I/O failure is rethrown as RuntimeException
        // with the cause attached, so a normal return is always true.
        if (file == null || obj == null) return false;
        ObjectOutputStream outObj = null;
        FileOutputStream out = null;
        try {
            ensureDirectoryPath(file.getAbsolutePath());
            // In append mode a new serialization stream is added after the existing bytes;
            // readObjectFile reads back only the first object in the file.
            out = new FileOutputStream(file, append);
            outObj = new ObjectOutputStream(out);
            outObj.writeObject(obj);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // The ObjectOutputStream is closed first so its buffered bytes are flushed into out
            // before out is closed.
            closeQuietly(outObj);
            closeQuietly(out);
        }
        return true;
    }

    @Deprecated
    public static <T> T readObjectPathDeprecated(String objectFile, Class<T> classof) {
        return readObjectDeprecated(new File(objectFile), classof);
    }

    @Deprecated
    public static <T> T readObjectDeprecated(File file, Class<T> classof) {
        return readObjectFile(file, classof);
    }

    public static <T> T readObjectFile(File file, Class<T> classof) {
        // A null file returns null. Every other failure throws RuntimeException whose message
        // holds the exception text, with no cause attached.
        if (file == null) return null;
        FileInputStream fEn = null;
        ObjectInputStream oi = null;
        T obj = null;
        try {
            fEn = new FileInputStream(file);
            oi = new ObjectInputStream(fEn);
            // cast throws ClassCastException when the stored object is not of type T; a stored
            // null passes through as null.
            obj = classof.cast(oi.readObject());
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException e: " + e);
        } catch (IOException e) {
            throw new RuntimeException("IOException e: " + e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFoundException e: " + e);
        } catch (ClassCastException e) {
            throw new RuntimeException("ClassCastException e: " + e);
        } finally {
            closeQuietly(oi);
            closeQuietly(fEn);
        }
        return obj;
    }

    //-------------------------文件保存End------------------------------

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and close errors are only printed, so this can be called freely in
        // finally blocks.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    //-------------------------------------------------------
}
