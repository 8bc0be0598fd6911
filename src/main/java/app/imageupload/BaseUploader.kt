/*
 * Resolves a local uri string to a remote address through the subclass's uploader and emits it as
 * a string, subscribing on the io scheduler; getUploader is called on every upload.
 */
package app.imageupload

import android.net.Uri
import app.upload.OssUploader
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

abstract class BaseUploader{
    abstract fun getUploader(): OssUploader

    fun upload(uri:String):Observable<String>{
        val uploader = getUploader()
        return uploader.resolveUri(uri).map {
            toRemoteString(it)
        }.toObservable().subscribeOn(Schedulers.io())
    }

    companion object{
        private fun toRemoteString(remoteUri: Uri): String = remoteUri.toString()
    }
}
