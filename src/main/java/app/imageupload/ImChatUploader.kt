/*
 * Uploads chat images and voice clips through lazily built OssUploader instances, each configured
 * from OssConfigManager by a storage key, and exposes four more such uploaders for other keys.
 * uploadChatImage turns the item's uri into a local path, copying content uris into the cache
 * first, then hands that path to the image uploader and writes the result into the item's path.
 * uploadChatAudio passes the uri's path straight to the audio uploader and stores the result in
 * remoteUrl. Both emit the same item they were given, mutated.
 */
package app.imageupload

import android.content.Context
import android.net.Uri
import app.context.AppContextHolder
import app.util4.UriFileCopier
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import cloud.obvivia.config.OssConfigManager
import app.upload.OssUploader
// The chat image item is the package's ImageItem (uri in, uploaded path out).
import app.imageupload.ImageItem as ImageUploadItem

/**
 * Chat file uploader (image + audio), plus shared uploaders for other storage keys
 */
object ImChatUploader {

    // ================= UPLOADERS =================

    private const val IMAGE_CACHE_KEY = "ImChatImage"
    private const val AUDIO_CACHE_KEY = "ImChatAudio"

    /**
     * Built once on first access, from the app context and the ImChatImage storage config.
     */
    private val imageCache by lazy {
        val context: Context = AppContextHolder.getContext()
        OssUploader.build(
            context,
            OssConfigManager.getOssConfig(
                IMAGE_CACHE_KEY
            )
        )
    }

    private val imAudioUploader by lazy {
        val context: Context = AppContextHolder.getContext()
        OssUploader.build(
            context,
            OssConfigManager.getOssConfig(
                AUDIO_CACHE_KEY
            )
        )
    }


    /**
     * Public for callers outside this object; built lazily like the chat uploaders, each with its
     * own storage key.
     */
    val voiceCertificateCache by lazy {
        val context: Context = AppContextHolder.getContext()
        OssUploader.build(
            context,
            OssConfigManager.getOssConfig(
                "VoiceCertificate"
            )
        )
    }

    val userAlbumCache by lazy {
        val context: Context = AppContextHolder.getContext()
        OssUploader.build(
            context,
            OssConfigManager.getOssConfig(
                "UserAlbum"
            )
        )
    }

    val userAvatarCache by lazy {
        val context: Context = AppContextHolder.getContext()
        OssUploader.build(
            context,
            OssConfigManager.getOssConfig(
                "UserAvatar"
            )
        )
    }


    val communityCache by lazy {
        val context: Context = AppContextHolder.getContext()
        OssUploader.build(
            context,
            OssConfigManager.getOssConfig(
                "Community"
            )
        )
    }


    // ================= PUBLIC API =================

    fun uploadChatImage(image: ImageUploadItem): Observable<ImageUploadItem> {
        // observeOn moves the flatMap body, file copy included, onto the io scheduler.
        return Single.just(image)
            .observeOn(Schedulers.io())

            .flatMap<ImageUploadItem>
            { imageItem: ImageUploadItem ->

                val originPath =
                    imageItem.uri.toString()

                // content://
                var realPath: String = if (originPath.isEmpty()) {
                    // An empty uri string fails with FileNotFoundException before any copying.
                    return@flatMap Single.error(
                        FileNotFoundException("image uri is not found !")
                    )
                } else {
                    var pendingPath = originPath

                    if (pendingPath.startsWith("content")) {
                        // Content uris are copied into the cache; a null copy result becomes an
                        // empty string and fails below.
                        pendingPath = UriFileCopier.copyToCache(Uri.parse(imageItem.uri.toString()))?.absolutePath?:""
                    }

                    // A copied file's absolute path does not start with file, so only original
                    // file uris reach this; any other string passes through unchanged.
                    if (pendingPath.startsWith("file")) {
                        pendingPath = UriFileCopier.getRealPath(Uri.parse(imageItem.uri.toString()))?:""
                    }

                    pendingPath
                }

                if (realPath.isEmpty()) {
                    return@flatMap Single.error(
                        Exception("file not copy error !")
                    )
                }

                imageCache.resolveUri(realPath)
                    .map { uri ->
                        imageItem.path = uri.toString()
                        imageItem
                    }

            }
            .toObservable()
            .subscribeOn(Schedulers.io())
    }


    fun uploadChatAudio(audio: AudioItem): Observable<AudioItem> {
        val sourceUri = audio.uri
        // resolveUri runs on the caller's thread when this method is called; subscribeOn only
        // moves the subscription.
        return imAudioUploader.resolveUri(sourceUri.path)
            .map { uri ->
                audio.remoteUrl = uri.toString()
                audio
            }
            .toObservable()
            .subscribeOn(Schedulers.io())
    }
}
