/*
 * Holds the process-wide stats database and background thread: init builds the Room database once,
 * and the thread starts on its first read.
 */
package app.stats2

import android.content.Context
import androidx.room.Room
import com.soldavik.android.analytics.internal.impls.db.StatDatabase

object StatsManager {

    private val threadLazy = lazy {
        StatsThread().apply {
            start()
        }
    }

    val thread: StatsThread
        get() = threadLazy.value

    var database: StatDatabase? = null

    @JvmStatic
    fun init(context: Context) {
        initDatabase(context)
    }

    fun initDatabase(context: Context) {
        // Repeat calls return here, so the first context's database is kept.
        if (database != null) {
            return
        }
        database = Room.databaseBuilder(
            context.applicationContext,
            StatDatabase::class.java,
            StatsConfig.DB_NAME
        ).build()
    }
}
