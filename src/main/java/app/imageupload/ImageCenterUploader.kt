/*
 * Uploads local image files to the image-center API as multipart POSTs over the shared HTTP
 * client, signing each URL through apiClient. uploadImage sends one file with its MD5 in the
 * filehash query and emits the raw response body. uploadImagesChunked splits a list into batches
 * of BATCH_SIZE, runs each batch as one request in turn through mergeUploadTasks, and emits every
 * item the server returned a URL for. Batch requests carry a file_params field with caller params,
 * a business default and a filename-to-hash map, and handleUploadResponse matches img_urls keys
 * back to items by those same filenames.
 */
package app.imageupload

import android.annotation.SuppressLint
import android.net.Uri
import app.network2.BaseApiClient
import app.hash.Md5Util
import app.network3.HttpClientHolder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.UUID
import app.json2.copyJsonInto
import app.json2.toMap
import logging.Logger
import app.network5.NetworkClientBase
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
// The upload item is the package's ImageItem (as ImChatUploader names it).
import app.imageupload.ImageItem as ImageUploadItem
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import webhost.JsApiRegistry

object ImageCenterUploader {

    /**
     * Relative path, turned into a full URL by apiClient.getApiUrl in getUploadUrl.
     */
    private const val UPLOAD_PATH = "/api/app/image_center/v1/img/upload"

    /**
     * Passed as the default to mediaTypeOrDefault when building each file part.
     */
    private val JPEG_TYPE = "image/jpeg".toMediaType()

    private val apiClient: BaseApiClient = NetworkClientBase.getInstance()

    private const val BATCH_SIZE = 3

    /**
     * Used when the response has no numeric code; it is nonzero, so such a response is treated as
     * a failed batch.
     */
    private const val CODE_UNKNOWN = -1

    @Suppress("unused")
    private const val CODE_PARSE_ERROR = -2

    @Suppress("unused")
    private const val CODE_CANCELLED = -3

    /**
     * Returns the full URL of the image upload API.
     */
    fun getUploadUrl(): String {
        return apiClient.getApiUrl(UPLOAD_PATH)
    }

    /**
     * Whether a web page may have images uploaded to this URL: one on the API host (the upload
     * URL's) or on a host the app's web pages are allowed on.
     */
    fun acceptsUploadUrl(url: String): Boolean =
        Uri.parse(url).host == Uri.parse(getUploadUrl()).host || JsApiRegistry.getInstance().isAllowedUrl(url)

    /**
     * Upload single image, passing its file hash as the filehash query parameter.
     *
     * The URL is signed here via apiClient.signRequest.
     */
    @SuppressLint("CheckResult")
    fun uploadImage(uploadUrl: String, image: ImageUploadItem): Observable<String> {
        // Single.create defers building the request, file hashing included, until subscription,
        // which subscribeOn places on the io scheduler.
        return Single.create<String> { emitter ->
            uploadSingle(uploadUrl, image, emitter)
        }.toObservable().subscribeOn(Schedulers.io())
    }

    /**
     * Upload multiple images in one request (multipart)
     *
     * extraFileParams: JSONObject that will be merged into file_params (optional).
     */
    @SuppressLint("CheckResult")
    private fun uploadImages(
        uploadUrl: String,
        images: List<ImageUploadItem>,
        extraFileParams: JSONObject? = null
    ): Observable<List<ImageUploadItem>> {
        // One request per call; the emitted list holds only items that received a URL, and a batch
        // where none did fails.
        return Single.create<List<ImageUploadItem>> { emitter ->
            uploadBatch(images, extraFileParams, uploadUrl, emitter)
        }.toObservable().subscribeOn(Schedulers.io())
    }

    /**
     * Upload images by chunks (batch size predefined)
     */
    @SuppressLint("CheckResult")
    fun uploadImagesChunked(
        uploadUrl: String,
        images: List<ImageUploadItem>,
        extraFileParams: JSONObject? = null
    ): Observable<List<ImageUploadItem>> {
        val list = ArrayList<Observable<List<ImageUploadItem>>>()
        // With BATCH_SIZE 3, seven images give batches of 3, 3 and 1, so three requests. Creating
        // these Observables sends nothing; each request starts only when mergeUploadTasks
        // subscribes to it.
        val batches = images.chunked(BATCH_SIZE)
        for (batch in batches) {
            list.add(uploadImages(uploadUrl, batch, extraFileParams))
        }
        // An empty image list yields no tasks, so merge completes at once and an empty list is
        // emitted.
        return Single.create<List<ImageUploadItem>> { emitter ->
            mergeUploadTasks(list, emitter)
        }.toObservable().subscribeOn(Schedulers.io())
    }

    fun resolveUrl(uploadApi: String): String {
        return apiClient.getApiUrl(uploadApi)
    }

    // runs the batch uploads one at a time and emits all collected items once they complete
    private fun mergeUploadTasks(
        tasks: List<Observable<List<ImageUploadItem>>>,
        emitter: SingleEmitter<List<ImageUploadItem>>
    ) {
        // maxConcurrency 1 subscribes to the batches one after another, so requests never overlap
        // and results keep batch order. The first failing batch errors the whole upload, and items
        // collected from earlier batches are not emitted.
        Observable.merge(tasks, 1).subscribe(object : Observer<List<ImageUploadItem>> {
            var d: Disposable? = null
            var results: MutableList<ImageUploadItem> = ArrayList()

            override fun onNext(t: List<ImageUploadItem>) {
                results.addAll(t)
                // Disposal of the outer Single is only noticed here, after a batch finishes;
                // disposing d then stops the remaining batches.
                if (emitter.isDisposed) {
                    if (d != null && !d!!.isDisposed()) {
                        d!!.dispose()
                    }
                }
            }

            override fun onComplete() {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(results)
                }
            }

            override fun onError(e: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }

            override fun onSubscribe(s: Disposable) {
                d = s
            }
        })
    }

    // -------------------- multipart builders & senders --------------------

    private fun uploadBatch(
        listImage: List<ImageUploadItem>,
        fileParamsJson: JSONObject?,
        uploadUrl: String,
        emitter: SingleEmitter<List<ImageUploadItem>>
    ) {
        // A random boundary makes it unlikely that the separator occurs inside the file bytes.
        val boundary = "----------${UUID.randomUUID()}"
        val multipartBody = MultipartBody.Builder(boundary)
            .setType("multipart/form-data".toMediaType())

        val filesHash = JSONObject()
        val fileParams = JSONObject()
        for (imageItem in listImage) {
            // Items without a filename are named by the MD5 of their uri string;
            // handleUploadResponse derives its keys the same way, so the two must stay in step.
            var filename = imageItem.filename ?: ""
            if (filename.isEmpty()) {
                filename = Md5Util.stringDigestHex(imageItem.uri.toString()) ?: ""
            }
            // Only the uri's path is read, so it must name a local file; the file is read once
            // here for the hash and again when the request body is written.
            val file = File(imageItem.uri.path ?: "")
            val fileHash = Md5Util.fileDigestHex(file)
            // Two items with the same filename share one entry, and the later hash wins.
            filesHash.put(filename, fileHash)

            val mediaType = imageItem.mediaTypeOrDefault(JPEG_TYPE)
            val part = file.asRequestBody(mediaType)
            // imageItem.name is the form field name; filename is the name the server sees and keys
            // its img_urls by.
            multipartBody.addFormDataPart(imageItem.name, filename, part)
        }

        // Caller params are copied first, so a caller's business value overrides the feedback
        // default, while files_hash is always replaced by the hashes computed here.
        if (fileParamsJson != null) {
            copyJsonInto(fileParams, fileParamsJson)
        }
        if (!fileParams.has("business")) {
            fileParams.put("business", "feedback")
        }
        fileParams.put("files_hash", filesHash)

        multipartBody.addFormDataPart(
            "file_params",
            null,
            fileParams.toString().toRequestBody("text/plain".toMediaType())
        )

        // sign the upload URL
        val signedUrl = apiClient.signRequest(uploadUrl, "GET", "")
        val reqBuilder = Request.Builder()
            .url(signedUrl)
            .headers(apiClient.buildHeaders())
            .method("POST", multipartBody.build())

        val client = HttpClientHolder.getSharedInstance()
        val f = client.fetchString(reqBuilder.build())

        // The body is parsed per batch by handleUploadResponse; a transport error goes straight to
        // the emitter.
        f.subscribe(
            { body -> handleUploadResponse(listImage, emitter, body) },
            { err -> forwardError(emitter, err) }
        )
    }

    /**
     * Unlike uploadBatch, no file_params part is sent: the hash travels as the filehash query
     * parameter and the response body is handed on unparsed.
     */
    private fun uploadSingle(uploadUrl: String, imageItem: ImageUploadItem, emitter: SingleEmitter<String>) {
        // build upload url
        val builder = Uri.parse(uploadUrl).buildUpon()

        val boundary = "----------${UUID.randomUUID()}"
        val multipartBody = MultipartBody.Builder(boundary)
            .setType("multipart/form-data".toMediaType())

        var filename = imageItem.filename ?: ""
        if (filename.isEmpty()) {
            filename = Md5Util.stringDigestHex(imageItem.uri.toString()) ?: ""
        }
        val file = File(imageItem.uri.path ?: "")
        val fileHash = Md5Util.fileDigestHex(file)
        builder.appendQueryParameter("filehash", fileHash)

        val mediaType = imageItem.mediaTypeOrDefault(JPEG_TYPE)
        val part = file.asRequestBody(mediaType)
        multipartBody.addFormDataPart(imageItem.name, filename, part)

        // sign after all query parameters added
        val signedUrl = apiClient.signRequest(builder.toString(), "GET", "")

        val reqBuilder = Request.Builder()
            .url(signedUrl)
            .headers(apiClient.buildHeaders())
            .method("POST", multipartBody.build())

        val client = HttpClientHolder.getSharedInstance()
        val f = client.fetchString(reqBuilder.build())

        f.subscribe(
            { body -> forwardSuccess(emitter, body) },
            { err -> forwardSingleError(emitter, err) }
        )
    }

    // -------------------- response handling --------------------

    private fun forwardError(emitter: SingleEmitter<List<ImageUploadItem>>, error: Throwable) {
        // Errors after disposal are dropped, since RxJava would otherwise send them to its global
        // error handler.
        if (emitter.isDisposed) return
        emitter.onError(error)
    }

    private fun forwardSingleError(emitter: SingleEmitter<String>, error: Throwable) {
        if (emitter.isDisposed) return
        emitter.onError(error)
    }

    private fun handleUploadResponse(
        listImage: List<ImageUploadItem>,
        emitter: SingleEmitter<List<ImageUploadItem>>,
        body: String
    ) {
        // Same-named items collapse to one key, so only the last of them can receive a URL.
        val listImageMap = HashMap<String, ImageUploadItem>()
        for (imageItem in listImage) {
            // Keys use the same name sent to the server, including the MD5 fallback for items
            // that had no filename, so they match the img_urls entries.
            var key = imageItem.filename ?: ""
            if (key.isEmpty()) {
                key = Md5Util.stringDigestHex(imageItem.uri.toString()) ?: ""
            }
            listImageMap[key] = imageItem
        }

        var pendingThrowable: Throwable? = null
        try {
            val json = JSONObject(body)
            // A nonzero code sets no paths; its message is used only if no item ends up with a
            // path.
            val code = json.optInt("code", CODE_UNKNOWN)
            if (code != 0) {
                Logger.log("JsApiImageUploader", "uploadImages: $body")
                val msg = json.optString("msg")
                pendingThrowable = IOException("Upload response code $code - $msg")
            } else {
                val data = json.optJSONObject("data")
                // Missing data or img_urls leaves every path unset; keys not in this batch and
                // null values are skipped.
                val imgUrls = data?.optJSONObject("img_urls")
                if (imgUrls != null) {
                    val uploads = toMap(imgUrls)
                    for ((key, value) in uploads) {
                        if (listImageMap.containsKey(key) && value != null) {
                            val imageItem = listImageMap[key] ?: continue
                            imageItem.path = value.toString()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // ignore parse errors here, result -> success items extracted below
        }

        // An item counts as uploaded whenever its path is non-empty, including a path it held
        // before this call. Example: three items and img_urls with URLs for two gives a two-item
        // list; the third is dropped without an error.
        val successImages = ArrayList<ImageUploadItem>()
        for (imageItem in listImage) {
            if (!imageItem.path.isNullOrEmpty()) {
                successImages.add(imageItem)
            }
        }

        if (successImages.isNotEmpty()) {
            emitter.onSuccess(successImages)
        } else {
            // A body that is not JSON leaves pendingThrowable null, so such a failure surfaces as
            // IOException No data.
            if (!emitter.isDisposed) {
                emitter.onError(pendingThrowable ?: IOException("No data"))
            }
        }
    }

    /**
     * The body string is emitted as is; callers of uploadImage parse the server's reply
     * themselves.
     */
    private fun forwardSuccess(emitter: SingleEmitter<String>, body: String) {
        emitter.onSuccess(body)
    }
}
