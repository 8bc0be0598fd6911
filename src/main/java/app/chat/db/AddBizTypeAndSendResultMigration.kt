package app.chat.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 数据库 migration：版本 2 -> 3
 * 为 rtm_chat_data_v2 添加:
 *  - message_biz_type INTEGER NOT NULL DEFAULT 0
 *  - send_result TEXT
 */
class AddBizTypeAndSendResultMigration : Migration(2, 3) {
    /**
     * SQLite ADD COLUMN needs a default for NOT NULL; existing rows get 0 for message_biz_type and
     * NULL for send_result, unlike the entity's "" default for new rows.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // 使用 ALTER TABLE ... ADD COLUMN
        database.execSQL("ALTER TABLE rtm_chat_data_v2 ADD COLUMN `message_biz_type` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE rtm_chat_data_v2 ADD COLUMN `send_result` TEXT")
    }
}
