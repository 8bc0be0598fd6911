/*
 * Builds the SDK's own Room database, which holds only RtmChatData at schema version 4. create
 * passes straight to build, which names the file from a caller suffix, adds a callback that sets
 * UTF-8 encoding, and registers the 2→3 and 3→4 migrations.
 */
package com.soldavik.rtm.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.db.AddBizTypeAndSendResultMigration as RtmMigration2To3
import app.chat.db.ChatMessageDao
import app.chat.db.Migration3To4 as RtmMigration3To4
import app.chat.db.RtmChatData

/**
 * RTM SDK 自带的 Room 数据库，仅包含 [RtmChatData] 一个 entity。
 */
@Database(
    entities = [
        RtmChatData::class,
    ],
    version = 4,
)
abstract class RtmDatabase : RoomDatabase() {

    abstract fun getChatDao(): ChatMessageDao?

    class PragmaCallback : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            db.execSQL("PRAGMA encoding='UTF-8';")
        }
    }

    companion object {
        private const val DATABASE_NAME: String = "hiyaplay-db-chat"

        @JvmStatic
        fun create(context: Context, nameSuffix: String): RtmDatabase {
            return build(appContext = context, nameSuffix = nameSuffix)
        }

        @JvmStatic
        fun build(appContext: Context, nameSuffix: String): RtmDatabase {
            // A file at version 2 is upgraded through both registered migrations in turn to reach
            // version 4.
            return Room.databaseBuilder(
                appContext,
                RtmDatabase::class.java,
                getDatabaseName(nameSuffix)
            )
                .addCallback(PragmaCallback())
                .addMigrations(RtmMigration2To3(), RtmMigration3To4())
                .build()
        }

        // 后缀拼接在 ".db" 之后
        private fun getDatabaseName(nameSuffix: String): String {
            // The suffix goes after ".db", so the suffix "_u1" gives the file name
            // "hiyaplay-db-chat.db_u1".
            return "${DATABASE_NAME}.db" + nameSuffix
        }
    }
}
