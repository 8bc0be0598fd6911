/*
 * Room entity for one stat_data row holding an app key, a JSON payload string, a state code and a
 * creation time in millis.
 */
package app.stat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

@Entity(tableName = "stat_data")
data class StatData(
        @PrimaryKey(autoGenerate = true)
        var _id: Int = 0,
        @ColumnInfo(name = "state")
        var state: Int = STATE_ACTIVE,
        @ColumnInfo(name = "create_time")
        var createTimeMillis:  Long = System.currentTimeMillis(),
        @ColumnInfo(name = "app_key")
        var appKey: String?,
        @ColumnInfo(name = "data")
        var data: String?) {

    /**
     * Never throws: null, empty or unparsable data all yield a new empty JSONObject.
     */
    fun getDataJson(): JSONObject {
        try {
            if (!data.isNullOrEmpty()) {
                return JSONObject(data!!)
            }
        } catch (ex: Exception) {
        }
        return JSONObject()
    }

    companion object {
        const val STATE_ACTIVE = 0
        const val STATE_PENDING = 1
        const val STATE_DONE = 11
        const val STATE_FAILED = 10
    }
}
