/*
 * Moves the Room database from version 1 to 2 without changing any table.
 */
package app.location.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // 无需变更表结构
    }
}
