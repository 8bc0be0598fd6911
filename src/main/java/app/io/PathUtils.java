/*
 * String helpers for file paths: they pull out names, extensions and parent paths, join and
 * compare directory paths, and test for blank text. Empty input mostly gives "", false, null or
 * the input back rather than an exception. getExtension, getFileNameOnly and getFileName all build
 * on getNameFromPath, which uses isBlank to decide when to return its input unchanged.
 */
package app.io;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

public class PathUtils {
    /**
     * The extension of the path's last segment ("" when it has none), with its dot when withDot;
     * for example "/a/b.zip" gives ".zip" or "zip". Called by CacheFileNames.
     */
    public static String getFileExt(String path, boolean withDot) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole string. The dot
        // is then looked for only in the last segment, so "/a.b/c" gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return withDot ? name.substring(dot) : name.substring(dot + 1);
    }

    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        // Only the last separator counts, so "/a/b" gives "/a". "/a" gives "" because pos is 0,
        // and a path with no separator also gives "".
        int pos = path.lastIndexOf(File.separator);
        if (pos == -1) {
            return "";
        }

        return path.substring(0, pos);
    }

    public static boolean isBlank(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        } else {
            for (int i = 0, len = path.length(); i < len; i++) {
                if (!Character.isWhitespace(path.charAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isSamePath(String path1, String path2, boolean caseSensitive) {
        if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
            return false;
        }

        // Both paths get a trailing separator before the comparison, so "/a/b" and "/a/b/" compare
        // equal.
        String path2WithSeparator = path2;
        // 若没有/ => 末尾添加/
        if (!path2.endsWith(File.separator)) {
            path2WithSeparator = path2 + File.separator;
        }
        String path1WithSeparator = path1;
        if (!path1.endsWith(File.separator)) {
            path1WithSeparator = path1 + File.separator;
        }

        if (caseSensitive == false) {
            return path1WithSeparator.equalsIgnoreCase(path2WithSeparator);
        } else {
            return path1WithSeparator.equals(path2WithSeparator);
        }
    }

    public static String joinPath(String baseDir, String filterPath) {
        // Only baseDir is checked, so a separator at the start of filterPath is kept as it is.
        if (baseDir.endsWith(File.separator)) {
            return baseDir + filterPath;
        }

        return baseDir + File.separator + filterPath;
    }

    @NonNull
    public static String getExtension(String path, boolean containsDot) {
        String filename = getNameFromPath(path);
        if (TextUtils.isEmpty(filename)) {
            return "";
        }

        int dotPos = filename.lastIndexOf('.');
        // A name ending in a dot, such as "a.", gives "" without the dot but "." with it. The
        // result is trimmed in both cases.
        if ((dotPos == -1) || (containsDot == false && (dotPos + 1 == filename.length()))) {
            return "";
        }

        if (containsDot) {
            return filename.substring(dotPos).trim();
        } else {
            return filename.substring(dotPos + 1).trim();
        }
    }

    public static String getFileNameOnly(String path) {
        return getNameFromPath(path);
    }

    @NonNull
    public static String getExtensionWithDot(String path) {
        return getExtension(path, true);
    }

    public static String getFileName(File file) {
        if (file == null) {
            return null;
        }

        return getNameFromPath(file.getPath());
    }

    // 获取父路径
    public static String getParentDirectory(File file) {
        if (file == null) {
            return null;
        }
        // The file is made absolute first, so a bare file name gives the working directory; a root gives null.
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null ? parent.getAbsolutePath() : null;
    }

    public static String getNameFromPath(String path) {
        // Null, empty or all-whitespace input is returned as it is, so null stays null.
        if (isBlank(path))
            return path;

        int sepIndex = path.lastIndexOf(File.separatorChar);
        // "/a/b" gives "b". A path ending in the separator, such as "/a/", has nothing after it,
        // so the whole path is returned unchanged.
        return (sepIndex >= 0 && sepIndex + 1 < path.length()) ? path.substring(sepIndex + 1) : path;
    }

    public static boolean isSameDirectoryPath(String path1, String path2) {
        // Comparison is case-sensitive and ignores one trailing separator.
        return isSamePath(path1, path2, true);
    }
}
