package com.soldavik.android.db.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.location2.LocationRecord
import app.location.db.LocationDao
import app.location.db.Migration1To2
import app.user.UserInfo

@Database(
    entities = [
        LocationRecord::class,
        UserInfo::class,
    ],
    version = 1
)
abstract class LagoDatabase : RoomDatabase() {

    abstract fun getDao(): LocationDao?

    companion object {
        // The concatenation yields "lago-app-stable.db"; changing it makes Room open a different,
        // empty file.
        val DATABASE_NAME: String = "lago-app-stable".toString() + "" + ".db"
        fun createDatabase(appContext: Context): LagoDatabase {
            val databaseBuilder =
                Room.databaseBuilder(appContext, LagoDatabase::class.java, DATABASE_NAME)
                    .addCallback(EncodingCallback())
                    .addMigrations(Migration1To2())
            val lagoDatabase = databaseBuilder.build()

            return lagoDatabase as LagoDatabase
        }
    }

    class EncodingCallback : RoomDatabase.Callback() {

        /**
         * Room calls this only when the database file is first created, not on later opens or
         * migrations.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            db.execSQL("PRAGMA encoding='UTF-8';")
        }
    }

}
