/*
 * Launches image pickers (Matisse, or the system picker through ImagePicker) and the UCrop crop
 * screen, and turns their activity results into RxJava Observables. Each launch stores a
 * SingleEmitter in a shared field. onActivityResult later completes that emitter and clears it, so
 * a second launch before the result arrives replaces the stored emitter. Picked, cropped and
 * compressed files are written to one "ChooseFiles" cache folder, and holdsFile checks paths
 * against that folder. compressImages copies, un-rotates and re-encodes images as JPEG on the io
 * scheduler.
 */
package app.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment

import androidx.exifinterface.media.ExifInterface

import com.xl.basic.fileprovider.XLBasicFileProvider
import com.yalantis.ucrop.UCrop

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import app.core.AppResources

import app.hash.Md5Util
import app.io.ZipUtil

import threading.MainHandler

import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import logging.Logger

import app.lifecycle.EventListener
// The picker's image engine is the m9.PickerImageEngine placeholder the tree holds.
import m9.PickerImageEngine

import okio.buffer
import okio.sink
import okio.source

object AlbumPicker : EventListener {
    /**
     * Set by cropImage, and completed then cleared by the UCrop branch of onActivityResult.
     */
    private var singleUriEmitter: SingleEmitter<Uri>? = null
    /**
     * Set by chooseMatisseImages, and completed with the selection, or with an empty list on
     * cancel.
     */
    private var multiUriEmitter: SingleEmitter<List<Uri>>? = null
    /**
     * Passed to Matisse forResult and matched in onActivityResult to route the result back here.
     */
    private const val matisseRequestCode = 259

    /**
     * Last Matisse selection; empty after a cancel.
     */
    private var selectedUris: List<Uri>? = null

    /**
     * Memoized by getCacheDirectory, so the storage choice is made only once per process.
     */
    private var cacheDir:File? = null

    @JvmStatic
    fun getInstance(): AlbumPicker = this

    /**
     * Resolves the cache folder as soon as a context is available, so later calls reuse the stored
     * File.
     */
    override fun onContextAttached(context: Context?) {
        context?.let {
            getCacheDirectory(it)
        }
    }

    /** Whether the file lies in the pickers' folder, the only files a web page may have uploaded. */
    fun holdsFile(context: Context, uri: Uri): Boolean = ZipUtil.isWithinDir(getCacheDirectory(context), File(uri.path ?: ""))

    /**
     * The first call picks the root and schedules mkdirs on the main thread, so the returned
     * folder may not exist yet when a caller first uses it.
     */
    fun getCacheDirectory(context: Context):File {
        cacheDir?.let {
            return it
        }
        val newCache = createCacheFile(context, "ChooseFiles")
        cacheDir = newCache
        MainHandler.runOnMain {
            cacheDir?.mkdirs()
        }
        return newCache
    }

    /**
     * Prefers the external cache when storage is mounted or not removable; getExternalCacheDir can
     * still return null, which falls back to the internal cache dir.
     */
    private fun createCacheFile(context: Context, uniqueName:String): File {
        val cachePath =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) context.getExternalCacheDir() else null
        val rootDir = cachePath ?: context.getCacheDir()
        return File(rootDir, uniqueName)
    }

    fun chooseSystemImage(context: Activity) =
        ImagePicker.captureImageObservable(context).map{
            it.firstOrNull()
        }

    /**
     * Picks through ImagePicker, then crops only the first selection; an empty selection becomes
     * an IllegalArgumentException error.
     */
    fun chooseSystemCropped(context: Activity, camera: Boolean = false, cropOption:ImageCropOption) =
        ImagePicker.pickImages(context, camera).flatMap{
            cropFirstSelected(context, cropOption, it)
        }

    /**
     * Same flow as the system variant, but Matisse is limited to a single image.
     */
    fun chooseMatisseCropped(context: Activity, camera: Boolean = false, cropOption:ImageCropOption) =
        chooseMatisseImages(context, camera, 1, emptyList()).flatMap{
            cropFirstResult(context,cropOption, it)
        }

    private fun cropFirstResult(context: Activity, cropOption:ImageCropOption, it: List<Uri>) : Observable<Uri> {
        it.firstOrNull()?.let{
            return cropImage(context, it, cropOption)
        }
        return Observable.error(IllegalArgumentException("No image selected"))
    }

    private fun cropFirstSelected(context: Activity, cropOption:ImageCropOption, selected: List<Uri>):Observable<Uri> {
        selected.firstOrNull()?.let{
            return cropImage(context, it, cropOption)
        }
        return Observable.error(IllegalArgumentException("No image selected"))
    }

    /**
     * Allows only JPEG and PNG in portrait; with camera on, captured photos are saved through the
     * file provider authority. The Observable emits only when onActivityResult sees
     * matisseRequestCode.
     */
    fun chooseMatisseImages(
        context: Activity, camera: Boolean = false, maxSelectable: Int = 1, defaultSelect: List<Long> = emptyList()):
                Observable<List<Uri>> {
        val selection  = Matisse.from(context).choose(mutableSetOf(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .defaultSelected(defaultSelect)
            .maxSelectable(maxSelectable)
        if(camera){
            selection.capture(true).captureStrategy(CaptureStrategy(true, XLBasicFileProvider.getAuthority(context)))
        }else{
            selection.capture(false)
        }
        selection.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).theme(AppResources.style.PickerTheme)
            .thumbnailScale(0.85f).imageEngine(PickerImageEngine())
            .autoHideToolbarOnSingleTap(true).maxSelectable(maxSelectable).originalEnable(false)
            .forResult(matisseRequestCode)

        // The emitter is stored only when this Single is subscribed, while the picker has already
        // been started above.
        return Single.create<List<Uri>> { multiUriEmitter = it }
            .toObservable()
    }

    /**
     * Streams the content through okio into destFile; if the resolver returns no stream, nothing
     * is written and no error is raised.
     */
    @Throws(IOException::class)
    fun copyUriToFile(context: Context, uri: Uri, destFile: File) {
        context.contentResolver.openInputStream(uri)?.let {input ->
            val source = input.source()
            val sink = destFile.sink().buffer()
            sink.writeAll(source)
            sink.close()
            source.close()
        }
    }

    /**
     * The file name is the MD5 hex of the source URI plus the limits, e.g. 300x200 gives
     * "<hex>-300x200", so cropping the same source at the same size overwrites one file.
     */
    fun cropImage(context: Activity, sourceUri: Uri, cropOption:ImageCropOption): Observable<Uri> {
        val destinationName = "${Md5Util.stringDigestHex(sourceUri.toString())}-${cropOption.widthLimit}x${cropOption.heightLimit}"
        val destination = File(getCacheDirectory(context), destinationName)
        val uCrop = UCrop.of(sourceUri, Uri.fromFile(destination))
            .withAspectRatio(cropOption.widthLimit.toFloat(), cropOption.heightLimit.toFloat())
            .withMaxResultSize(cropOption.widthLimit, cropOption.heightLimit).apply {
                val options = UCrop.Options()
                options.setCircleDimmedLayer(cropOption.isCircleDimmedLayer)
                withOptions(options)
            }

        // The crop result comes back through onActivityResult under UCrop.REQUEST_CROP.
        uCrop.start(context)

        return Single.create<Uri> { singleUriEmitter = it }.toObservable()
    }

    /**
     * Copies the image, then, if EXIF says it is rotated, decodes it, rotates the pixels and
     * overwrites the copy as JPEG quality 100. Returns true only when it rewrote the file;
     * Bitmap.compress writes no EXIF orientation, so the saved pixels are already upright.
     */
    @Throws(IOException::class)
    fun copyUriRotated(context: Context, uri: Uri, bitmapFile: File):Boolean {
        copyUriToFile(context, uri, bitmapFile)

        val exifRotation = getExifRotation(bitmapFile)
        if(0f != exifRotation){
            val bitmap = BitmapFactory.decodeFile(bitmapFile.absolutePath)
            val matrix = Matrix()
            matrix.postRotate(exifRotation)
            val rotatedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true
            )
            val bos = BufferedOutputStream(FileOutputStream(bitmapFile))
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            return true
        }

        return false
    }

    /**
     * The default maxSize is 1024*1024 = 1048576 bytes; the work runs on Schedulers.io().
     */
    fun compressImages(context: Activity, sources: List<Uri>, maxSize: Long = 1024*1024) =
        Single.create<List<Uri>>{
            copyUrisToCache(
                sources, maxSize, context, it
            )
        }.subscribeOn(Schedulers.io()).toObservable()

    /**
     * The output keeps input order. A file URI falls back to itself when compression throws, while
     * a content URI whose copy or compression throws is left out. The single result list is
     * emitted once at the end.
     */
    private fun copyUrisToCache(uris: List<Uri>, maxFileSize: Long, context: Activity, emitter: SingleEmitter<List<Uri>>) {
        val resultUris = ArrayList<Uri>()
        for(sourceUri in uris){
            // Only file and content URIs are handled; other schemes are skipped.
            if(sourceUri.scheme == "file"){
                try {
                    // Putting maxFileSize in the name keeps outputs for different limits apart.
                    val destinationName = "${Md5Util.stringDigestHex(sourceUri.toString())}_$maxFileSize"
                    val fileProviderPath = getCacheDirectory(context)
                    val destination = File(fileProviderPath, destinationName)
                    val compressFile = compressImage(
                        File(sourceUri.path!!), destination, maxFileSize
                    )
                    val comPressUri = Uri.fromFile(compressFile)
                    resultUris.add(comPressUri)
                    continue
                } catch (e: Exception) {
                }
                // Fall back to the original file when compression fails.
                resultUris.add(sourceUri)
                continue
            }

            if(sourceUri.scheme == "content"){
                val destinationName = "${Md5Util.stringDigestHex(sourceUri.toString())}_$maxFileSize"
                val fileProviderPath = getCacheDirectory(context)
                val destination = File(fileProviderPath, destinationName)

                try {
                    // Rotating first matters because compressImage decodes and re-encodes the
                    // pixels, which would lose the EXIF orientation.
                    copyUriRotated(context, sourceUri, destination)
                    val compressFile = compressImage(
                        destination, destination, maxFileSize
                    )
                    resultUris.add(Uri.fromFile(compressFile))
                } catch (e: Exception) {
                }
            }
        }
        emitter.onSuccess(resultUris)
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. A missing tag, flip or transpose
     * orientations, or an unreadable file all give 0.
     */
    fun getExifRotation(bitmapFile: File):Float {
        var exifInterface: ExifInterface? = null
        try {
            exifInterface = ExifInterface(bitmapFile.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        exifInterface?.let{
            val rotation = it.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // A stored orientation of -1 is treated as no rotation.
            if (rotation == -1) {
                return 0f
            }
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90f
            }
            if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180f
            }
            if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270f
            }
        }

        return 0f
    }

    /**
     * A maxSize of zero or less returns the source untouched. Otherwise the sample size comes from
     * the file length: with maxSize 1 MiB, a 9 MiB file decodes at 1/4 width and height, a 3 MiB
     * file at 1/2, and a 1 MiB file at full size. The result is always JPEG quality 90, which does
     * not guarantee it ends up under maxSize.
     */
    fun compressImage(sourceFile: File, destFile: File, maxSize: Long): File {
        if(maxSize <= 0 ){
            return sourceFile
        }

        val source = sourceFile.length()
        val options = BitmapFactory.Options()
        options.inScaled = false
        if(source > 8 * maxSize){
            options.inSampleSize = 4
        }else{
            if(source > maxSize){
                options.inSampleSize = 2
            }
        }
        val sourceBitmap = BitmapFactory.decodeFile(sourceFile.absolutePath, options)
        val fileName = destFile.name;
        var compressImage: File = sourceFile
        try {
            // A name such as "abc_1048576" gains ".jpg" and is written beside it, so the
            // unsuffixed destination from copyUrisToCache is left as it was.
            val finalFile = if (fileName.endsWith(".jpg")) {
                destFile
            } else {
                File(destFile.parentFile, destFile.name + ".jpg")
            }
            val fileOutputStream = FileOutputStream(finalFile)
            val ret = sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            // If compress reports failure or anything throws, the source file is returned instead.
            if(ret){
                compressImage = finalFile
            }
            fileOutputStream.close()
        } catch (e: Exception) {
        }
        return compressImage
    }

    /**
     * Matisse results complete the list emitter, crop results complete the single emitter, and
     * every other request code goes to ImagePicker.
     */
    override fun onActivityResult(context: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if(matisseRequestCode == requestCode){
            selectedUris = if (resultCode == Activity.RESULT_OK) {
                Matisse.obtainResult(data).also {
                    Logger.debug("Matisse", "mSelected: $it")
                }
            } else {
                emptyList()
            }
            multiUriEmitter?.onSuccess(selectedUris?: emptyList())
            multiUriEmitter = null
        }else if(requestCode == UCrop.REQUEST_CROP){
            // A result counts only when it is OK or RESULT_ERROR and carries data. A missing
            // output or error flips it to false, so cancels and empty results all end in
            // FileNotFoundException("No result").
            var consumed = (resultCode == Activity.RESULT_OK || resultCode == UCrop.RESULT_ERROR) && (data != null)
            if(consumed){
                when(resultCode){
                    Activity.RESULT_OK -> {
                        UCrop.getOutput(data!!)?.let{
                            singleUriEmitter?.onSuccess(it)
                        }?: let { consumed = false }
                    }
                    UCrop.RESULT_ERROR -> {
                        UCrop.getError(data!!)?.let {
                            singleUriEmitter?.onError(it)
                        }?: let { consumed = false }
                    }
                }
            }
            if(!consumed){
                singleUriEmitter?.onError(FileNotFoundException("No result"))
            }
            // Cleared so that a later crop result cannot reach an emitter that has already
            // finished.
            singleUriEmitter = null
        }else {
            ImagePicker.dispatchActivityResult(requestCode, resultCode, data)
        }
    }
}
