/*
 * Room access for stat_data rows: reads all rows or those for one app key, and inserts, updates or
 * deletes entities matched by primary key.
 */
package app.stat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface StatDao {
    @Query("SELECT * FROM stat_data")
    fun getAll(): List<StatData>

    @Update
    fun update(vararg items: StatData)

    @Query("SELECT * FROM stat_data WHERE app_key = :appKey")
    fun getByAppKey(appKey: String): List<StatData>

    @Insert
    fun insert(vararg items: StatData)

    @Delete
    fun deleteAll(vararg items: StatData)

    @Delete
    fun delete(item: StatData)
}
