/*
 * Uploads local files to an OSS bucket through the SDK's resumable multipart upload and reports
 * the object URL. init must run first, as build does; before it, client is null, so uploadFile
 * sends nothing and never calls its listener. Each object key derives from the file's MD5.
 * UploadCallback turns the SDK outcome into UploadListener calls, and resolveUri wraps those calls
 * in a Single<Uri>. Settings come from UploadConfig and fall back to OSSUploadConfigDefault.
 */
package app.upload

import android.content.Context
import android.net.Uri
import app.storage.UploadConfig
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter
import java.io.File
import java.io.FileNotFoundException

/**
 * File upload manager.
 */
class OssUploader(
    private val defaultConfig: OSSUploadConfigDefault
) {
    companion object {
        @JvmStatic
        fun build(context: Context, ossConfig: UploadConfig) =
            OssUploader(OSSUploadConfigDefault()).also { it.init(context, ossConfig) }

        /**
         * Integer percent, with the multiply done in Long first: 262144 of 1048576 bytes gives 25.
         */
        private fun reportProgress(listener: UploadListener?, request: ResumableUploadRequest?, current: Long, total: Long) {
            val percent = (100 * current / total).toInt()
            listener?.onProgress(percent)
        }

        /**
         * Bridges listener callbacks into the Single's emitter and skips emitting once the
         * subscriber has disposed; progress is not forwarded.
         */
        private fun subscribeUpload(self: OssUploader, path: String, emitter: SingleEmitter<Uri>) {
            self.uploadFile(path, object : UploadListener {
                override fun onSuccess(objectUrl: String) {
                    if (!emitter.isDisposed) emitter.onSuccess(Uri.parse(objectUrl))
                }

                override fun onError(exception: Exception) {
                    if (!emitter.isDisposed) emitter.onError(exception)
                }

                override fun onProgress(percent: Int) { }
            })
        }
    }

    /**
     * Set by init and null before it.
     */
    private var config: UploadConfig? = null
    private var client: OSSClient? = null
    private val userMetadata = HashMap<String, String>()

    /**
     * Joins host and key with exactly one slash: host "h" or "h/" with key "k" both give "h/k".
     */
    private fun getObjectUrl(result: ResumableUploadResult): String {
        val preHost = appHost
        val objectKey = result.objectKey.orEmpty()
        return if (preHost.endsWith("/")) preHost + objectKey else "$preHost/$objectKey"
    }

    /**
     * Maps the SDK completion callback onto UploadListener; a failure reports the client exception
     * first, then the service exception, then a generic Exception.
     */
    class UploadCallback(
        private val listener: UploadListener?,
        private val uploader: OssUploader
    ) : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
        override fun onFailure(
            request: ResumableUploadRequest,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            when {
                clientException != null -> listener?.onError(clientException)
                serviceException != null -> listener?.onError(serviceException)
                else -> listener?.onError(Exception("Unknown error!"))
            }
        }

        /**
         * Upload successful callback.
         */
        override fun onSuccess(request: ResumableUploadRequest, result: ResumableUploadResult?) {
            // A null result yields an empty URL string rather than an error.
            val objectUrl = result?.let { uploader.getObjectUrl(it) }
            listener?.onSuccess(objectUrl.orEmpty())
        }
    }

    private fun uploadFile(filePath: String, listener: UploadListener? = null) {
        val file = File(filePath)
        // Missing paths and directories are reported through the listener instead of being thrown.
        if (!file.isFile) {
            listener?.onError(FileNotFoundException("file not found ${file.absolutePath}"))
            return
        }
        // store file md5 in metadata
        val md5 = FileUtils.getFileMd5(file)
        val fileName = file.name
        // Identical file contents always get the same key, so uploading the same file again
        // targets the same object.
        val objectKey = buildObjectKey(fileName, md5)
        val request = ResumableUploadRequest(bucketName, objectKey, file.absolutePath).apply {
            progressCallback = OSSProgressCallback<ResumableUploadRequest> { uploadRequest, current, total ->
                reportProgress(listener, uploadRequest, current, total)
            }
        }
        val metadata = ObjectMetadata().apply {
            setHeader("x-oss-meta-all-md5", md5)
            // Objects are public-read unless the config sets privateAcl to true, and also when
            // config is null.
            if (config?.privateAcl == true) {
                setHeader("x-oss-object-acl", "private")
            } else {
                setHeader("x-oss-object-acl", "public-read")
            }
            this.userMetadata = this@OssUploader.userMetadata
        }
        request.metadata = metadata
        // Each part of the resumable upload is 512 KiB, that is 524288 bytes.
        request.partSize = 512 * 1024L
        // Parts already uploaded are kept when the upload is cancelled.
        request.setDeleteUploadOnCancelling(false)

        client?.asyncResumableUpload(request, UploadCallback(listener, this))
    }

    fun init(context: Context, config: UploadConfig) {
        this.config = config
        // Signatures come from UploadConfig.buildObjectKey applied to the content and
        // businessName. The current config is read at signing time, and the result is an empty
        // string if config is null.
        val credential = object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String?) =
                this@OssUploader.config?.buildObjectKey(content, businessName).orEmpty()
        }
        // These are SDK client settings, not the constructor's defaultConfig that this local name
        // shadows: 15-second connect and socket timeouts, five concurrent requests and two
        // retries.
        val defaultConfig = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        // Passing the application context keeps the client from holding on to an Activity.
        client = OSSClient(context.applicationContext, endpoint, credential, defaultConfig)
        userMetadata["client-refer"] = "za"
    }

    fun resolveUri(path: String?): Single<Uri> {
        return if (path.isNullOrEmpty()) {
            Single.error(IllegalArgumentException("Path is empty"))
        } else {
            // The Single is created on the io scheduler; the upload itself runs in the SDK and
            // completes through subscribeUpload's listener.
            Single.create<Uri> { subscribeUpload(this, path, it) }
                .subscribeOn(Schedulers.io())
        }
    }

    private fun buildObjectKey(fileName: String, md5: String): String {
        val extension = FileUtils.getFileExtension(fileName)
        // For example, prefix "p", MD5 "abc" and file "x.jpg" give "p/abc.jpg"; an empty prefix
        // gives "abc.jpg".
        return if (objectNamePrefix.isNotEmpty()) "$objectNamePrefix/$md5$extension" else "$md5$extension"
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun upload(filePath: String, listener: UploadListener? = null) = uploadFile(filePath, listener)

    /**
     * Each getter treats an empty config value like a missing one.
     */
    private val appHost: String
        get() = config?.objectHost?.ifEmpty { null } ?: defaultConfig.appObjectHost
    private val endpoint
        get() = config?.endpoint?.ifEmpty { null } ?: defaultConfig.endpoint
    private val businessName
        get() = config?.businessName?.ifEmpty { null } ?: defaultConfig.businessName
    private val objectNamePrefix
        get() = config?.objectNamePrefix?.ifEmpty { null } ?: defaultConfig.objectNamePrefix
    private val bucketName
        get() = config?.bucketName?.ifEmpty { null } ?: defaultConfig.bucketName
}
