// Stand-in for Matisse's AlbumMediaCollection (com.zhihu.matisse, not on Maven Central): reads one album's images from the media store off the main thread, newest first, restricted to SelectionSpec's mime types, with a leading "capture" row when capture is on, and hands the cursor to the host on the main thread.
package com.zhihu.matisse.internal.model;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

public class AlbumMediaCollection {
    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};

    private WeakReference<Activity> activity;
    private AlbumMediaCallbacks callbacks;
    private final Handler main = new Handler(Looper.getMainLooper());

    public void onCreate(Activity activity, AlbumMediaCallbacks callbacks) {
        this.activity = new WeakReference<>(activity);
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        callbacks = null;
    }

    public void load(Album album, boolean capture) {
        final Activity host = activity == null ? null : activity.get();
        if (host == null || album == null) {
            return;
        }
        new Thread(() -> {
            StringBuilder where = new StringBuilder();
            List<String> args = new ArrayList<>();
            if (!album.isAll()) {
                where.append(Album.COLUMN_BUCKET_ID).append("=?");
                args.add(album.id);
            }
            List<String> types = new ArrayList<>();
            for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
                types.add(type.mimeType);
            }
            if (!types.isEmpty()) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                where.append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
                for (int i = 0; i < types.size(); i++) {
                    where.append(i == 0 ? "?" : ",?");
                }
                where.append(")");
                args.addAll(types);
            }
            Cursor media;
            try {
                media = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        where.length() == 0 ? null : where.toString(), args.toArray(new String[0]),
                        MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            } catch (RuntimeException e) {
                media = null;
            }
            if (media == null) {
                media = new MatrixCursor(PROJECTION);
            }
            final Cursor result;
            if (capture) {
                MatrixCursor captureRow = new MatrixCursor(PROJECTION);
                captureRow.addRow(new Object[] {-1L, "capture", 0L, 0L, 0L});
                result = new MergeCursor(new Cursor[] {captureRow, media});
            } else {
                result = media;
            }
            main.post(() -> {
                AlbumMediaCallbacks cb = callbacks;
                if (cb != null) {
                    cb.onAlbumMediaLoad(result);
                } else {
                    result.close();
                }
            });
        }).start();
    }
}
