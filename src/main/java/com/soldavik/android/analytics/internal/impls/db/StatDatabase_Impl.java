/*
 * Sets up a single-table SQLite store for stat_data rows through Room's RoomDatabase hooks.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the table at
 * schema version 1, then hands that delegate to the configured SQLite helper factory. The
 * delegate's lifecycle hooks forward to any registered RoomDatabase.Callback list. onOpen also
 * records the open database and starts invalidation tracking, which watches stat_data alone.
 * getStatDao lazily builds one DAO shared by all callers, and no migrations or type converters are
 * declared.
 */
package com.soldavik.android.analytics.internal.impls.db;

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

import app.stat.StatDao;
import app.stat.StatDao_Impl;

public final class StatDatabase_Impl extends StatDatabase {
    /**
     * Written only under the lock in getStatDao; volatile so the unlocked first read sees a fully
     * built instance.
     */
    public volatile StatDao statDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Blocking disk work follows, so the base class check rejects calls made on the main
        // thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in the base class transaction; if execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `stat_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even when the delete failed. A full WAL checkpoint moves logged pages into the
            // main file, and VACUUM then compacts it. VACUUM cannot run inside a transaction, so
            // it is skipped while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps stay empty and only stat_data
        // is tracked for change notifications.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "stat_data");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is passed to the delegate. Of the two hashes given after it, the first equals
        // the one written into room_master_table below, which lets the open helper tell whether
        // the stored schema matches.
        RoomOpenHelper oOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // _id auto-increments, state and create_time are required, and app_key and data
                // may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stat_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `app_key` TEXT, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with REPLACE keeps exactly one row holding the schema identity
                // hash, even when this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '631137150935415982be333210327911')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for destructive migration: the table is dropped, then each registered
                // callback is told. A null list means no callbacks were registered.
                _db.execSQL("DROP TABLE IF EXISTS `stat_data`");
                if (StatDatabase_Impl.this.mCallbacks != null) {
                    int _size = StatDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) StatDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                if (StatDatabase_Impl.this.mCallbacks != null) {
                    int _size = StatDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) StatDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open handle for the base class and sets up invalidation tracking on
                // it before user callbacks run, so those callbacks already see tracking in place.
                StatDatabase_Impl.this.mDatabase = _db;
                StatDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (StatDatabase_Impl.this.mCallbacks != null) {
                    int _size = StatDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) StatDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS content sync triggers before migrating; this schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each expected column gives its SQL type, NOT NULL flag, primary key position (1
                // for _id, 0 for the rest) and no default value.
                HashMap<String, TableInfo.Column> _columnsStatData = new HashMap<>(5);
                _columnsStatData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsStatData.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsStatData.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                _columnsStatData.put("app_key", new TableInfo.Column("app_key", "TEXT", false, 0, null, 1));
                _columnsStatData.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysStatData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesStatData = new HashSet<>(0);
                TableInfo _infoStatData = new TableInfo("stat_data", _columnsStatData, _foreignKeysStatData, _indicesStatData);
                // Reads the live table definition; any difference in columns, foreign keys or
                // indices fails validation, and the message shows both versions.
                TableInfo _existingStatData = TableInfo.read(_db, "stat_data");
                if (!_infoStatData.equals(_existingStatData)) {
                    return new RoomOpenHelper.ValidationResult(false, "stat_data(com.soldavik.android.analytics.internal.impls.db.StatData).\n Expected:\n" + _infoStatData + "\n Found:\n" + _existingStatData);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "631137150935415982be333210327911", "eafd21770fad65937617ed0b801fdaa5");
        // The open helper becomes the SQLite callback, so create, upgrade and open events reach
        // the delegate above. The helper factory comes from configuration.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(oOpenHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are defined, so an empty list is returned.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<>();
        return _autoMigrationSpecs;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO is registered with an empty converter list, so it needs no converters.
        _typeConvertersMap.put(StatDao.class, java.util.Collections.<Class<?>>emptyList() /* StatDao_Impl needs no type converters */);
        return _typeConvertersMap;
    }

    @Override // com.soldavik.android.analytics.internal.impls.db.StatDatabase
    public StatDao getStatDao() {
        StatDao statDao;
        // Double-checked locking: the fast path skips the lock, and the re-check inside it ensures
        // two racing threads create only one StatDao_Impl.
        if (this.statDao != null) {
            return this.statDao;
        }
        synchronized (this) {
            if (this.statDao == null) {
                this.statDao = new StatDao_Impl(this);
            }
            statDao = this.statDao;
        }
        return statDao;
    }
}
