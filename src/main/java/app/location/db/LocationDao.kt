/*
 * Room data access for two tables. Location records are inserted and read back newest first by
 * create_at. User info rows are replaced on key conflict and looked up by a list of user ids.
 */
package app.location.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import app.location2.LocationRecord
import app.user.UserInfo

@Dao
interface LocationDao {
    @Insert
    fun insertLocation(location: LocationRecord)

    /**
     * limit defaults to 1, so callers get the latest record, or an empty list when the table is
     * empty.
     */
    @Query("SELECT * FROM lago_location ORDER BY create_at DESC LIMIT :limit")
    @RewriteQueriesToDropUnusedColumns
    fun getLastLocation(limit: Int = 1): List<LocationRecord>
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = UserInfo::class)
    fun insertUsers(vararg users: app.user.UserInfo)

    @Query("SELECT * FROM lago_user_info WHERE user_id IN (:ids)")
    @RewriteQueriesToDropUnusedColumns
    fun getUsersByIds(vararg ids: Long): List<app.user.UserInfo>
}
