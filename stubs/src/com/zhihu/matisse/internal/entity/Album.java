// Stand-in for Matisse's Album (com.zhihu.matisse, not on Maven Central): one row of the album list AlbumCollection delivers.
package com.zhihu.matisse.internal.entity;

import android.database.Cursor;

public final class Album {
    /** The album that lists every image (no bucket filter). */
    public static final String ALL_ID = "-1";
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_NAME = "bucket_display_name";
    public static final String COLUMN_COUNT = "count";

    public final String id;
    public final String name;
    public final long count;

    public Album(String id, String name, long count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public boolean isAll() {
        return ALL_ID.equals(id);
    }

    public static Album valueOf(Cursor cursor) {
        int count = cursor.getColumnIndex(COLUMN_COUNT);
        return new Album(cursor.getString(cursor.getColumnIndex(COLUMN_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_BUCKET_NAME)),
                count < 0 ? 0 : cursor.getLong(count));
    }
}
