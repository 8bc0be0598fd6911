package app.location2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are written by toLocationRecord; _id 0 lets Room assign the key on insert.
 */
@Entity(tableName = "lago_location")
data class LocationRecord(
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0,
    @ColumnInfo(name = "latitude", defaultValue = "0")
    var latitude: Double = 0.0,
    @ColumnInfo(name = "longitude", defaultValue = "0")
    val longitude: Double = 0.0,
    @ColumnInfo(name = "create_at", defaultValue = "0")
    var createTs: Long)
