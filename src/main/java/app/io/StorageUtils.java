/*
 * Queries Android external storage: mount state, free, total and used bytes through StatFs, volume
 * paths read by reflection from StorageManager, and symbolic-link checks. The nested resolver
 * keeps static state shared by all callers. volumePaths is filled by initVolumePaths, which
 * initVolumesAsync posts to the main thread. cachedPath is paired with a searching flag that
 * findExternalPath sets while it scans the output of the df command. findEmulatedPath and
 * findFallbackPath read volumePaths, so before it is filled they skip their volume loops.
 * resetPathCache clears the cached state and scans again.
 */
package app.io;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger;
import threading.MainHandler;

public abstract class StorageUtils {
    public static boolean isExternalStorageMounted() {
        try {
            // If getExternalStorageState throws IllegalArgumentException, the result is false.
            return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    // A file is treated as a symbolic link when its canonical form differs from its absolute form
    public static boolean isSymbolicLink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        File fileInCanonicalDir;
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            // The parent is made canonical first, so a link in a parent directory does not count.
            // Only the last segment decides whether the two forms differ.
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }

    public static boolean isInvalidDirectory(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            return true;
        }
        File file = new File(directoryPath);
        boolean symbolicLink = false;
        try {
            symbolicLink = isSymbolicLink(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the link check throws, symbolicLink stays false and only exists and isDirectory
        // decide the result.
        return !file.exists() || !file.isDirectory() || symbolicLink;
    }

    /**
     * Returns the external storage path with a trailing separator.
     */
    public static String getExternalStorageRootPath() {
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        if (!storagePath.endsWith(File.separator)) {
            storagePath += File.separator;
        }
        return storagePath;
    }


    public static void initVolumesAsync(final Context context) {
        // Only the application context is captured by the posted Runnable. volumePaths stays null
        // until that Runnable runs.
        final Context appContext = context.getApplicationContext();
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                StoragePathResolver.initVolumePaths(appContext);
            }
        });
    }

    /**
     * 获取某个路径的磁盘可用空间
     */
    public static long getAvailableBytes(String pathOrUri) {
        // An invalid directory gives 0, the same value a full volume gives.
        if (isInvalidDirectory(pathOrUri)) {
            return 0;
        }

        long availableBlocks = 0;
        long blockSize = 0;

        try {
            StatFs fileStatus = new StatFs(pathOrUri);
            blockSize = fileStatus.getBlockSizeLong();
            availableBlocks = fileStatus.getAvailableBlocksLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If StatFs throws, both values stay 0 and so does the product. For example, 1000 free
        // blocks of 4096 bytes give 4,096,000.
        return availableBlocks * blockSize;
    }

    public static long getTotalBytes(String pathOrUri) {
        if (isInvalidDirectory(pathOrUri)) {
            return 0;
        }

        long totalBlocks = 0;
        long blockSize = 0;
        try {
            StatFs fileStatus = new StatFs(pathOrUri);
            blockSize = fileStatus.getBlockSizeLong();
            totalBlocks = fileStatus.getBlockCountLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalBlocks * blockSize;
    }

    /**
     * Returns the volume paths reported by StorageManager, or an empty array when they cannot be read.
     *
     * @param context
     */
    @NonNull
    public static String[] getVolumePaths(Context context) {
        String[] volumePaths = null;
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageCls = storageManager.getClass();
            // The method is looked up by name at runtime. If any reflective step fails,
            // volumePaths stays null and an empty array is returned.
            Method getVolumePaths = storageCls.getMethod("getVolumePaths");
            volumePaths = (String[]) getVolumePaths.invoke(storageManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return volumePaths == null ? new String[0] : volumePaths;
    }

    public static long getUsedBytes(String pathOrUri) {
        long totalSize = getTotalBytes(pathOrUri);
        // A total of 0 (invalid directory or StatFs failure) gives 0 without a second query.
        // Otherwise, for example, a 10,000-byte total with 4,000 bytes available gives 6,000. The
        // two sizes come from separate StatFs calls.
        return totalSize > 0 ? (totalSize - getAvailableBytes(pathOrUri)) : 0;
    }

    public static boolean isSameDirectory(String dir1, String dir2) {
        if (TextUtils.isEmpty(dir1) || TextUtils.isEmpty(dir2)) {
            return false;
        }

        // The parameters are rebound locally. The match is case-sensitive, as in
        // PathUtils.isSamePath with caseSensitive true.
        if (!dir2.endsWith(File.separator)) {
            dir2 += File.separator;
        }

        if (!dir1.endsWith(File.separator)) {
            dir1 += File.separator;
        }
        return dir1.equals(dir2);
    }

    public static class StoragePathResolver {
        /**
         * "" means no external path is known. It is written by findExternalPath and cleared by
         * resetPathCache.
         */
        public static String cachedPath = "";

        /**
         * Null until initVolumePaths has run.
         */
        public static String[] volumePaths;
        /**
         * Set at the start of a scan and cleared only by resetPathCache. After a scan that found
         * nothing, later calls return "" without scanning again.
         */
        public static boolean searching = false;

        public static String findEmulatedPath() {
            String emulatedPath = "";
            String tempEmulatedPath = Environment
                    .getExternalStorageDirectory().getPath();
            // compat
            if (!tempEmulatedPath.endsWith("/")) {
                tempEmulatedPath += "/";

                if (isStorageBusy()) {
                    return "";
                }
                if (getTotalBytes(tempEmulatedPath) == 0) {
                    return "";
                }
                emulatedPath = tempEmulatedPath;
            }

            // Falls back to the first volume whose path contains "emulated" and reports a nonzero
            // total. The isEmpty check stops later matches from replacing it.
            if (TextUtils.isEmpty(emulatedPath) && volumePaths != null
                    && volumePaths.length > 0) {
                for (String volume : volumePaths) {
                    if (TextUtils.isEmpty(emulatedPath)
                            && withTrailingSeparator(volume).contains(
                            "emulated")) {
                        if (getTotalBytes(withTrailingSeparator(volume)) != 0) {
                            emulatedPath = withTrailingSeparator(volume);
                        }
                    }
                }
            }
            return emulatedPath;
        }


        public static boolean isStorageBusy() {
            try {
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_CHECKING.equalsIgnoreCase(state)) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
        }


        public static void initVolumePaths(Context context) {
            volumePaths = getVolumePaths(context);
        }

        @NonNull
        public static String withTrailingSeparator(String path) {
            return !path.endsWith("/") ? path + "/" : path;
        }


        // Scans the df output for a readable, writable mount that differs from the emulated storage
        public static String findExternalPath() {
            // While the media is being checked, the cached value is returned without being
            // validated.
            if (isStorageBusy()) {
                return cachedPath;
            }
            // A known path is revalidated by size and existence instead of being searched for
            // again.
            if (!TextUtils.isEmpty(cachedPath)) {
                File file = new File(cachedPath);
                if (getTotalBytes(cachedPath) != 0 && file.exists()) {
                    return cachedPath;
                }
                // A cached path that has disappeared or reports 0 bytes yields "" but stays
                // cached, so later calls also return "" until resetPathCache.
                return "";
            }
            if (searching) {
                return cachedPath;
            }
            searching = true;
            String emulatedPath = findEmulatedPath();
            // With no emulated path, getTotalBytes("") treats the path as invalid and gives 0. The
            // size filter below then passes any mount with a nonzero size.
            long emulatedTotalSize = getTotalBytes(emulatedPath);

            Runtime runtime = Runtime.getRuntime();
            Process proc = null;
            try {
                proc = runtime.exec("df");
                InputStream is = proc.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    Logger.log("SDCard", "line:" + line);
                    // Each df line is split on runs of whitespace, and any token starting with
                    // /mnt/ or /storage/ is a candidate. Trailing colons are stripped, so
                    // "/storage/X:" becomes "/storage/X".
                    String[] fileSystems = line.split("[\\s]+");
                    for (int i = 0; i < fileSystems.length; i++) {
                        String fileSytem = fileSystems[i].trim();
                        if (fileSytem.startsWith("/mnt/")
                                || fileSytem.startsWith("/storage/")) {
                            while (fileSytem.endsWith(":")) {
                                fileSytem = fileSytem.substring(0,
                                        fileSytem.length() - 1);
                            }

                            // The emulated directory and /mnt/secure/asec are skipped. So is any
                            // mount whose total size equals the emulated storage's total.
                            if (!isSameDirectory(emulatedPath, fileSytem)
                                    && !"/mnt/secure/asec".equals(fileSytem)) {
                                long size = StorageUtils.getTotalBytes(fileSytem);
                                if (size > 0) {
                                    if (size != emulatedTotalSize) {

                                        File sdRootFolder = new File(fileSytem);
                                        // An IOException from isSymbolicLink ends the whole scan
                                        // through the outer catch, leaving cachedPath as it is.
                                        if (!StorageUtils.isSymbolicLink(sdRootFolder) && sdRootFolder.exists() && sdRootFolder.canRead() && sdRootFolder.canWrite()) {
                                            // Each later qualifying token overwrites this, so the
                                            // last match in the df output wins.
                                            cachedPath = withTrailingSeparator(fileSytem);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                proc.destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return cachedPath;
        }


        public static String findFallbackPath() {
            // Used as is when findExternalPath finds a path.
            String result = findExternalPath();
            if (TextUtils.isEmpty(result) && volumePaths != null
                    && volumePaths.length > 0) {
                for (String volume : volumePaths) {

                    String volumePath = withTrailingSeparator(volume);
                    // Picks the first volume whose path contains neither "emulated" nor "sdcard0",
                    // reports a nonzero total and exists. It is returned directly and is not
                    // cached.
                    if (TextUtils.isEmpty(result)
                            && volumePath.contains("emulated") == false
                            && volumePath.contains("sdcard0") == false) {

                        File sdRootFolder = new File(volumePath);
                        if ((getTotalBytes(volumePath) != 0) && sdRootFolder.exists()) {
                            return volumePath;
                        }
                    }
                }
            }
            return result;
        }

        public static void resetPathCache() {
            // Both the cached path and the searching flag are cleared so the lookup below rescans.
            cachedPath = "";
            searching = false;
            // The return value is discarded. The call only refills cachedPath.
            findExternalPath();
        }
    }


}
