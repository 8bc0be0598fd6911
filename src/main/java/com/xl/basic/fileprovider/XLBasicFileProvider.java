/*
 * Builds URIs for sharing files: on Android N and later it asks FileProvider using an authority
 * made from the package name plus a fixed suffix, and on older versions it returns a plain file
 * URI. The authority is computed once and cached in a static field.
 */
package com.xl.basic.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

public class XLBasicFileProvider extends FileProvider {

    public static final String AUTHORITY_SUFFIX = ".XLBasicFileProvider";
    public static String authority;

    public static Uri getUriForFile(Context context, File file) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @NonNull
    public static String getAuthority(Context context) {
        // For package com.example.app the cached value becomes
        // com.example.app.XLBasicFileProvider; FileProvider rejects an authority that no provider
        // declares.
        if (TextUtils.isEmpty(authority)) {
            authority = context.getPackageName() + AUTHORITY_SUFFIX;
        }
        return authority;
    }
}
