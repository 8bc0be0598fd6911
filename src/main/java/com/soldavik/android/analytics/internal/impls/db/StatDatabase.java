package com.soldavik.android.analytics.internal.impls.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.stat.StatDao;
import app.stat.StatData;

/** Room database of queued stat events (one table, stat_data); StatDatabase_Impl is its implementation. */
@Database(entities = {StatData.class}, version = 1, exportSchema = false)
public abstract class StatDatabase extends RoomDatabase {

    public abstract StatDao getStatDao();

    public StatDao statDao() {
        return getStatDao();
    }
}
