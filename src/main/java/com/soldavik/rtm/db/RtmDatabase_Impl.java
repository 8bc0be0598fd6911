package com.soldavik.rtm.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat.db.ChatMessageDao;
import app.chat.db.ChatMessageDao_Impl;

/**
 * Room's implementation of RtmDatabase (what its annotation processor would generate): the single
 * `rtm_chat_data_v2` table of RtmChatData at schema version 4, read and written through
 * ChatMessageDao_Impl.
 */
public final class RtmDatabase_Impl extends RtmDatabase {
    private static final String IDENTITY_HASH = "5f1d0c8a9e2b4c7d8e3f6a1b2c4d5e6f";
    private volatile ChatMessageDao chatDao;

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `rtm_chat_data_v2`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "rtm_chat_data_v2");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rtm_chat_data_v2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "`store_account` TEXT NOT NULL, `chat_id` TEXT NOT NULL DEFAULT '0', `inserted_ts` INTEGER NOT NULL DEFAULT 0, "
                    + "`server_received_ts` INTEGER NOT NULL DEFAULT 0, `client_received_ts` INTEGER NOT NULL DEFAULT 0, "
                    + "`message_type` INTEGER NOT NULL, `message_biz_type` INTEGER NOT NULL DEFAULT 0, `direction` INTEGER NOT NULL DEFAULT 0, "
                    + "`read_flags` INTEGER NOT NULL DEFAULT 0, `send_flags` INTEGER NOT NULL DEFAULT 0, `send_result` TEXT, "
                    + "`user_from` TEXT, `user_to` TEXT, `ext_attrs` BLOB, `payload` BLOB, `client_msg_id` TEXT, `server_msg_id` TEXT, "
                    + "`pay` INTEGER NOT NULL, `pay_free` INTEGER NOT NULL, `profit_expire_dur` INTEGER NOT NULL, `profit` REAL NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `rtm_chat_data_v2`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(22);
                columns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("store_account", new TableInfo.Column("store_account", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("chat_id", new TableInfo.Column("chat_id", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
                columns.put("inserted_ts", new TableInfo.Column("inserted_ts", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("server_received_ts", new TableInfo.Column("server_received_ts", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("client_received_ts", new TableInfo.Column("client_received_ts", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("message_biz_type", new TableInfo.Column("message_biz_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("read_flags", new TableInfo.Column("read_flags", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("send_flags", new TableInfo.Column("send_flags", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                columns.put("send_result", new TableInfo.Column("send_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("user_from", new TableInfo.Column("user_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("user_to", new TableInfo.Column("user_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("ext_attrs", new TableInfo.Column("ext_attrs", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("payload", new TableInfo.Column("payload", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("client_msg_id", new TableInfo.Column("client_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("server_msg_id", new TableInfo.Column("server_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("pay", new TableInfo.Column("pay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("pay_free", new TableInfo.Column("pay_free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("profit_expire_dur", new TableInfo.Column("profit_expire_dur", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("profit", new TableInfo.Column("profit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("rtm_chat_data_v2", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(_db, "rtm_chat_data_v2");
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "rtm_chat_data_v2(app.chat.db.RtmChatData).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, "a1b2c3d4e5f60718293a4b5c6d7e8f90");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(helper).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(ChatMessageDao.class, java.util.Collections.<Class<?>>emptyList());
        return map;
    }

    @Override
    public ChatMessageDao getChatDao() {
        if (chatDao != null) {
            return chatDao;
        }
        synchronized (this) {
            if (chatDao == null) {
                chatDao = new ChatMessageDao_Impl(this);
            }
            return chatDao;
        }
    }
}
