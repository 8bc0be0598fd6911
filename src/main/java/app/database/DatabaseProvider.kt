/*
 * Lazily builds one shared LagoDatabase and serves its LocationDao on database schedulers.
 * getDatabase creates it once under a lock from the given context's application context, falling
 * back to the holder's context; initDatabase seeds the holder first so later context-free calls
 * such as loadDao can still create it.
 */
package app.database

import android.content.Context
import app.dbexecutor.DbSchedulers
import app.location.db.LocationDao
import app.context.AppContextHolder
import com.soldavik.android.db.dao.LagoDatabase
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object DatabaseProvider {

  private var database: LagoDatabase? = null

  init {
    AppContextHolder.getInstance().register(DatabaseProvider::class.java, this)
  }

  @JvmStatic
  fun getDatabase(context: Context?): LagoDatabase? {
    val ctx = context?.applicationContext ?: getAppContext()
    synchronized(this) {
      // With no database and no context this returns null, and creation is tried again on the next
      // call.
      if (database == null && ctx != null) {
        database = LagoDatabase.createDatabase(ctx)
      }
      return database
    }
  }


  @JvmStatic
  fun initDatabase(context: Context?) {
    context?.let { AppContextHolder.init(it) } // the holder's init takes a non-null context
    getDatabase(context)
  }

  @JvmStatic
  fun getDaoObservable(forWrite: Boolean = false): Observable<LocationDao?> {
    // Wrapped with Observable.of: subscribeOn/map are the real Observable's and return one.
    return Observable.just(1)
      .subscribeOn(if (forWrite) DbSchedulers.writeScheduler() else DbSchedulers.readScheduler())
      .map { loadDao(it) }
  }

  private fun loadDao(it: Int): LocationDao? {
    val database = getDatabase(getAppContext())
    return database?.getDao()
  }

  private fun getAppContext(): Context? {
    return AppContextHolder.getContext()
  }

}
