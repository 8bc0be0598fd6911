/*
 * Turns local image uris into ImageItems whose path holds the remote address: each uri is wrapped
 * as an ImageItem, copied to a local file path when needed, then resolved through the subclass's
 * api. copyAll runs every item's copy through Single.merge and emits the collected list once, or
 * the error it receives. Items are mutated in place, so callers read path from the same objects
 * they passed in.
 */
package app.imageupload

import android.annotation.SuppressLint
import android.net.Uri
import app.upload.OssUploader
import app.util4.UriFileCopier
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException

abstract class ImageCopier {

    abstract val api:OssUploader


    fun copyUris(uris:List<Uri>):Observable<List<ImageItem>>{
        val images = uris.mapTo(ArrayList()) {
            it.toImageItem()
        }
        return copyAll(images)
    }

    /**
     * 复制uri对应的图片到本地，并获得远程对应地址
     */
    fun copyImage(image: ImageItem):Single<ImageItem>{

        return Single.just(image).subscribeOn(Schedulers.io())
            .flatMap { copyToLocal(image, this, it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * 复制所有uri对应的图片
     */
    @SuppressLint("CheckResult")
    fun copyAll(images:List<ImageItem>):Observable<List<ImageItem>>{

        val uploads = images.mapTo(ArrayList()) {
            copyImage(it)
        }

        // Nothing starts until the Observable is subscribed; each subscription calls collectAll
        // again and repeats every copy.
        return Observable.create { emitter: ObservableEmitter<List<ImageItem>> ->
            collectAll(uploads, emitter)
        }
    }

    private fun collectAll(
        uploads: ArrayList<Single<ImageItem>>,
        emitter: ObservableEmitter<List<ImageItem>>
    ) {
        val result = ArrayList<ImageItem>()
        var isError = false
        Single.merge(uploads).subscribe({
            // Results are added in completion order, not in the order of the input list.
            result.add(it)
        }, {
            try {
                isError = true
                emitter.onError(it)
            }catch (ex:Exception){
                // 发射器可能已结束，忽略
            }
        }, {
            // Emits only when no error was forwarded and the subscriber is still attached; an
            // empty input list emits an empty list.
            if(!emitter.isDisposed && !isError) {
                emitter.onNext(result)
                emitter.onComplete()
            }
        })
    }

    companion object{
        private fun copyToLocal(image: ImageItem, copier: ImageCopier, item: ImageItem)
                : SingleSource<ImageItem> {
            var imageFile = image.uri.toString()
            if (imageFile.isEmpty()) {
                return Single.error(FileNotFoundException("image uri is not found !"))
            }
            // A content uri is copied into a cache file and its absolute path is used; a failed
            // copy leaves the path empty, which ends in the error below.
            if (imageFile.startsWith("content")) {
                val imageUri = Uri.parse(image.uri.toString())
                val file = UriFileCopier.copyToCache(imageUri)
                imageFile = file?.absolutePath ?: ""
            }

            if (imageFile.startsWith("file")) {
                val imageUri = Uri.parse(image.uri.toString())
                imageFile = UriFileCopier.getRealPath(imageUri) ?: ""
            }

            if (imageFile.isEmpty()) {
                return Single.error(Exception("file not copy error !"))
            }
            val api = copier.api
            return api.resolveUri(imageFile).map {
                setItemPath(item, it)
            }
        }

        private fun setItemPath(item: ImageItem, it: Uri): ImageItem {
            item.path = it.toString()
            return item
        }
    }
}
