// Stand-in for uCrop's FileUtils (com.yalantis.ucrop, not on Maven Central): the file path behind a Uri.
package com.yalantis.ucrop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class FileUtils {
    private FileUtils() {
    }

    /** A file Uri's path, or the _data column a content provider gives for it; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex("_data");
                    return i >= 0 ? c.getString(i) : null;
                }
            } catch (RuntimeException ignored) {
                // no such column or provider
            }
        }
        return null;
    }
}
