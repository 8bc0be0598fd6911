/*
 * Shares text plus files, an APK copy, or both from a JS bridge call, and reports {"ok": ...} to
 * the JS callback. share() hands off to the inherited startShare when there are no files and no
 * APK. Otherwise it merges two single-value streams (resolved file URIs, and either the APK URI or
 * an empty placeholder), collects their lists on the main thread and passes the combined list to
 * doShare. Errors in either source become empty lists, so the merge still completes. callback is
 * set to null after each completion, so a later path finds nothing to complete.
 */
package app.jsapi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.result.ActivityResultHub
import app.share.ShareUtils
import app.share2.ApkShareHelper
import app.context.AppContextHolder
import bridge.JsCallback
import com.xl.basic.fileprovider.XLBasicFileProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter
import java.io.File
import org.json.JSONObject

class ShareFilesAction(
    text: String?,
    packageName: String?,
    callback: JsCallback<JSONObject>?,
    var files: List<String>? = null,
    var shareApk: Boolean = false
) : ShareActivityHandler(text, packageName, callback) {

    // Accepts absolute paths and file:// URIs; anything else is skipped
    private fun resolveUris(fileList: List<String>): List<Uri> {
        val result = mutableListOf<Uri>()
        for (path in fileList) {
            when {
                path.startsWith("/") -> File(path).let {
                    XLBasicFileProvider.getUriForFile(appContext, it)
                }
                path.startsWith("file://") && !Uri.parse(path).path.isNullOrEmpty() -> {
                    val realPath = Uri.parse(path).path!!
                    XLBasicFileProvider.getUriForFile(appContext, File(realPath))
                }
                else -> null
            }?.let { result.add(it) }
        }
        return result
    }

    private fun emitFiles(emitter: SingleEmitter<List<Uri>>, uris: List<Uri>?) {
        // A null list is emitted as empty, so the merged stream always gets a value from this
        // source.
        emitter.onSuccess(uris ?: emptyList())
    }

    private fun emitApkFiles(emitter: SingleEmitter<List<Uri>>, uris: List<Uri>?) {
        emitter.onSuccess(uris ?: emptyList())
    }

    private fun shareFilesWith(activity: Activity, uris: List<Uri>) {
        doShare(activity, uris)
    }

    /**
     * Wraps the single APK file as a one-element list so it has the same shape as the file list
     * when merged.
     */
    private fun toSingleUri(file: File): List<Uri> =
        listOf(XLBasicFileProvider.getUriForFile(appContext, file))


    // Errors are turned into an empty list so the merged stream still completes
    private fun emitEmptyOnError(emitter: SingleEmitter<List<Uri>>, e: Throwable) =
        emitter.onSuccess(emptyList())

    private fun emitEmptyOnApkError(emitter: SingleEmitter<List<Uri>>, e: Throwable) =
        emitter.onSuccess(emptyList())

    /**
     * Forwards buildUris into the emitter that mergeUris creates, delivering any failure as an
     * empty success instead of an error.
     */
    private fun subscribeFiles(emitter: SingleEmitter<List<Uri>>) {
        buildUris().subscribe(
            { uris -> emitFiles(emitter, uris) }, { e -> emitEmptyOnError(emitter, e) }
        )
    }

    private fun subscribeApk(emitter: SingleEmitter<List<Uri>>) {
        copyApkUris().subscribe(
            { uris -> emitApkFiles(emitter, uris) }, { e -> emitEmptyOnApkError(emitter, e) }
        )
    }

    fun copyApkUris(): Single<List<Uri>> =
        ApkShareHelper.getInstance().getShareApkObservable(appContext).observeOn(Schedulers.io())
            .map { file -> toSingleUri(file) }

    /**
     * A null files list resolves to no URIs, and resolution runs on the io scheduler rather than
     * the caller's thread.
     */
    fun buildUris(): Single<List<Uri>> = Single.just(files ?: emptyList())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map { resolveUris(it) }

    fun doShare(activity: Activity, uris: List<Uri>) {
        if (ShareUtils.isWhatsApp(packageName)) {
            // Registers before launching so that WhatsApp's result arrives in onResult, which then
            // completes the callback.
            ActivityResultHub.addListener(this, true)
            // If launching fails, false is reported at once and callback is cleared, so a later
            // onResult has nothing to complete.
            if (ShareUtils.shareMultiple(activity, text ?: "", uris, packageName).not()) {
                callback?.complete(JSONObject().apply {
                    put("ok", false)
                })
                callback = null
            }
        } else {
            // Example: shareApk set with no files and a successful APK copy gives exactly one URI
            // and uses shareImage; one file plus the APK gives two URIs and uses shareMultiple.
            val ok: Boolean = if (shareApk && uris.size == 1) {
                ShareUtils.shareImage(activity, text ?: "", uris[0], packageName)
            } else {
                ShareUtils.shareMultiple(activity, text ?: "", uris, packageName)
            }
            callback?.complete(JSONObject().apply {
                put("ok", ok)
            })
            callback = null
        }
    }

    /**
     * Only WhatsApp shares reach this method through the listener registered in doShare; for them,
     * ok depends on RESULT_OK, while any other package reports true.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ShareUtils.isWhatsApp(packageName)) {
            callback?.complete(JSONObject().apply {
                put("ok", resultCode == Activity.RESULT_OK)
            })
        } else {
            callback?.complete(JSONObject().apply {
                put("ok", true)
            })
        }
        callback = null
    }

    /**
     * Read from AppContextHolder on every access, not stored.
     */
    val appContext: Context
        get() = AppContextHolder.context

    @SuppressLint("CheckResult")
    fun share(activity: Activity) {
        // With nothing to attach, the stream setup is skipped.
        if (!shareApk && files.isNullOrEmpty()) {
            startShare(activity)
        } else {
            mergeUris()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Uri>> {
                    // Gathers the list from each merged source; onNext runs once per source before
                    // onComplete.
                    var data: MutableList<Uri> = mutableListOf()
                    override fun onSubscribe(d: Disposable) = Unit
                    override fun onNext(t: List<Uri>) {
                        data.addAll(t)
                    }

                    // Both sources turn their own failures into empty lists, so this path is
                    // reached only if the merge itself fails.
                    override fun onError(e: Throwable) {
                        callback?.complete(JSONObject().apply {
                            put("ok", false)
                        })
                        callback = null
                    }

                    override fun onComplete() {
                        // Example: every path was skipped and the APK copy failed, so both lists
                        // are empty and the share falls back to startShare.
                        if (data.isEmpty()) {
                            startShare(activity)
                        } else {
                            shareFilesWith(activity, data)
                        }
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    fun mergeUris(): Observable<List<Uri>> {
        // There are always exactly two sources, so the observer above receives two lists.
        val sources = mutableListOf(
            Single.create(::subscribeFiles).toObservable()
        )
        if (shareApk) {
            sources.add(Single.create(::subscribeApk).toObservable())
        } else {
            // An empty placeholder keeps the source count at two when no APK is requested.
            sources.add(Observable.just(emptyList<Uri>()))
        }
        return Observable.merge(sources)
    }
}
