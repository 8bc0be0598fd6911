// Stand-in for Matisse's AlbumCollection (com.zhihu.matisse, not on Maven Central): reads the image albums (buckets) from the media store off the main thread, the "all images" album first, and hands the cursor to the host on the main thread.
package com.zhihu.matisse.internal.model;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zhihu.matisse.internal.entity.Album;

public class AlbumCollection {
    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    private WeakReference<Activity> activity;
    private AlbumCallbacks callbacks;
    private final Handler main = new Handler(Looper.getMainLooper());

    public void onCreate(Activity activity, AlbumCallbacks callbacks) {
        this.activity = new WeakReference<>(activity);
        this.callbacks = callbacks;
    }

    public void onDestroy() {
        callbacks = null;
    }

    public void loadAlbums() {
        final Activity host = activity == null ? null : activity.get();
        if (host == null) {
            return;
        }
        new Thread(() -> {
            MatrixCursor albums = new MatrixCursor(new String[] {
                    Album.COLUMN_BUCKET_ID, Album.COLUMN_BUCKET_NAME, Album.COLUMN_COUNT});
            Map<String, Object[]> buckets = new LinkedHashMap<>();
            long total = 0;
            try (Cursor c = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {Album.COLUMN_BUCKET_ID, Album.COLUMN_BUCKET_NAME}, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    String id = c.getString(0);
                    Object[] row = buckets.get(id);
                    if (row == null) {
                        buckets.put(id, new Object[] {id, c.getString(1), 1L});
                    } else {
                        row[2] = (Long) row[2] + 1;
                    }
                    total++;
                }
            } catch (RuntimeException e) {
                // no readable media store (no permission): only the empty "all" album is listed
            }
            albums.addRow(new Object[] {Album.ALL_ID, "All", total});
            for (Object[] row : buckets.values()) {
                albums.addRow(row);
            }
            main.post(() -> {
                AlbumCallbacks cb = callbacks;
                if (cb != null) {
                    cb.onAlbumLoad(albums);
                }
            });
        }).start();
    }
}
