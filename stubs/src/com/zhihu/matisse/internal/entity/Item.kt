// Stand-in for Matisse's Item (com.zhihu.matisse, not on Maven Central): one row of the media store (image or video) as the album panel reads it.
package com.zhihu.matisse.internal.entity

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

class Item(
    val id: Long,
    val mimeType: String?,
    val size: Long,
    val duration: Long,
    val width: Long,
    val height: Long
) {
    val uri: Uri
        get() {
            val base = when {
                mimeType?.startsWith("video") == true -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                mimeType?.startsWith("image") == true -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Files.getContentUri("external")
            }
            return ContentUris.withAppendedId(base, id)
        }

    companion object {
        @JvmStatic
        fun valueOf(cursor: Cursor): Item {
            fun long(col: String): Long {
                val i = cursor.getColumnIndex(col)
                return if (i < 0 || cursor.isNull(i)) 0L else cursor.getLong(i)
            }
            val mimeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            return Item(
                id = long(MediaStore.MediaColumns._ID),
                mimeType = if (mimeIndex < 0) null else cursor.getString(mimeIndex),
                size = long(MediaStore.MediaColumns.SIZE),
                duration = long("duration"),
                width = long(MediaStore.MediaColumns.WIDTH),
                height = long(MediaStore.MediaColumns.HEIGHT)
            )
        }
    }
}
