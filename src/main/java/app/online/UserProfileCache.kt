/*
 * Stores one JSON file per user id in a shared cache directory and reads it back as a single-entry
 * map keyed by the id as a string. put hands the write to runAsync, and get returns an Observable
 * that loads the file when subscribed. Both paths call ensureInitialized first, which resolves the
 * directory from the application context. Subclasses choose the stored type through dataType and
 * the file suffix through dataName.
 */
package app.online

import account.BaseUserInfo
import android.content.Context
import app.context.AppContextHolder
import app.fileutil.readWithReader
import app.fileutil.writeWithWriter
import app.json.JsonUtils
import app.rx.subscribeFlowableIoIgnoringErrors
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Type

open class UserProfileCache<DATA : BaseUserInfo>(
                                                        val dataType: Type,
                                                        val dataName: String)   {


    lateinit var mCacheDir: File
    /**
     * Set only after mCacheDir is assigned; because the flag is volatile, a thread that reads true
     * also sees the directory.
     */
    @Volatile
    private var initialized = false

    fun getTrampolineScheduler(): Scheduler { return Schedulers.trampoline()   }

    fun put(userId: Long, value:DATA){
        runAsync {
            writeUserProfile(this,userId,value)
        }
    }

    fun ensureInitialized() {
        if (initialized) return
        initCacheDir()
    }

    fun initCacheDir() {
        if (initialized) return
        val context = AppContextHolder.getApplicationContext()
        mCacheDir = createCacheDir(context)
        initialized = true
    }

    companion object {
        const val cacheDirName = "lago_users_profile"

        private fun writeUserProfile(cache: UserProfileCache<*>, userId: Long,value:BaseUserInfo) {
            cache.ensureInitialized()

            val fileName = cache.buildFileName(userId)
            val target = File(cache.mCacheDir, fileName)
            val json = JsonUtils.toJsonString(value)
            target.writeWithWriter { writer ->
                writer.write(json)
            }
        }

        private fun loadUserMap(cache: UserProfileCache<out BaseUserInfo>, userId: Long): Map<String, out BaseUserInfo> {
            cache.ensureInitialized()

            val fileName = cache.buildFileName(userId)
            val file = File(cache.mCacheDir, fileName)
            var result: BaseUserInfo? = null

            // A missing file, empty text or a parse result that is not a BaseUserInfo all end as
            // an empty map.
            if (file.exists()) {
                file.readWithReader { reader ->
                    val text = reader.readText()
                    if (text.isNotEmpty()) {
                        result = JsonUtils.fromJsonType(text, cache.dataType) as? BaseUserInfo
                    }
                }
            }

            // The user id stored in the file is replaced by the id that was used to find the file.
            result?.userId = userId

            return if (result != null) {
                mapOf(userId.toString() to result!!)
            } else {
                emptyMap()
            }
        }

        private fun runAndReturnTrue(it: Runnable): Boolean {
            it.run()
            return true
        }

        fun createCacheDir(context: Context): File {
            val newDir = File(context.cacheDir, cacheDirName)
            newDir.mkdirs()
            return newDir
        }
    }

    /**
     * For example, user 42 with dataName social_card gives 42_social_card, so different cache
     * types for one user never share a file.
     */
    fun buildFileName(userId: Long): String = "${userId}_$dataName"

    /**
     * The action runs inside map when the chain is subscribed, and the trampoline scheduler
     * performs that subscription on the subscribing thread.
     */
    fun runAsync(action: Runnable) {
        val source = Observable.just(action)
            .subscribeOn(getTrampolineScheduler())
            .map(::runAndReturnTrue)

        source.subscribeFlowableIoIgnoringErrors()
    }

    /**
     * Each subscription emits one map, for example {"42": profile} when a readable file exists; a
     * read or parse error is replaced by an empty map.
     */
    fun get(key: Long): Observable<Map<String, DATA>> {
        val flow = Observable.just(key)
            .subscribeOn(getTrampolineScheduler())
            .map{loadUserMap(this,it)}
            .switchIfEmpty(Observable.just(emptyMap()))
            .onErrorResumeNext(Observable.just(emptyMap()))

        @Suppress("UNCHECKED_CAST")
        return flow as Observable<Map<String, DATA>>
    }



}
