/*
 * Moves the database schema from version 3 to 4 by adding four non-null columns to
 * rtm_chat_data_v2.
 */
package app.chat.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 迁移 v3 到 v4
 * 从rtmChatData 表新增了 profit 字段。
 * pay,payFree,profitExpireDur  
 */
class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each column needs NOT NULL with a DEFAULT so existing rows get a zero value and the
        // ALTER succeeds.
        database.execSQL("ALTER TABLE rtm_chat_data_v2 ADD COLUMN `profit` DOUBLE NOT NULL DEFAULT 0.0")
        database.execSQL("ALTER TABLE rtm_chat_data_v2 ADD COLUMN `pay` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE rtm_chat_data_v2 ADD COLUMN `pay_free` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE rtm_chat_data_v2 ADD COLUMN `profit_expire_dur` INTEGER NOT NULL DEFAULT 0")
    }
}
