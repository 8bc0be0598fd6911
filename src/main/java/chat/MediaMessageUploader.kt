/*
 * Acts as an Interrupter that runs on a chat message and makes sure audio and image messages point
 * at remote URLs. A message whose URL is a local path is uploaded first. On success the payload
 * URL is replaced with the remote one, the remote-to-local pair is cached in KeyValueCache,
 * toJson() is called, and the emitted Boolean tells whether a remote URL came back. Upload
 * failures surface as a ChatSendError through onError, while other message types and
 * already-remote URLs pass with true.
 */
package chat

import android.annotation.SuppressLint
import android.net.Uri
import app.analytics.ImUploadEvent
import app.chat.message.ChatMessageBase
import app.chat2.Interrupter
import app.imageupload.AudioItem
import app.imageupload.ImChatUploader
import app.imageupload.ImageItem
import app.time.KeyValueCache
import com.soldavik.rtm.chat.ChatSendError
import io.reactivex.Observable
import io.reactivex.Single

class MediaMessageUploader : Interrupter {
    @SuppressLint("CheckResult")
    override fun intercept(msg: ChatMessageBase): Observable<Boolean>? {
        // Dispatch goes by the type string of the message impl; a null impl or any other type
        // falls through to true.
        when(msg.getImpl()?.getType()) {
            "audio" -> {
                return prepareAudio(msg)
            }
            "image" -> {
                return prepareImage(msg)
            }
            else -> {}
        }
        return Observable.just(true)
    }

    @SuppressLint("CheckResult")
    fun prepareAudio(msg: ChatMessageBase): Observable<Boolean> {
        msg.getImpl()?.let { impl ->
            if (impl.getType() == "audio") {
                val audioMsg = impl as? AudioMessage
                audioMsg?.setConsultVoice(false)
                val audioUrl = audioMsg?.audioItem?.url
                // An audio message with no URL, or an impl of type "audio" that is not an
                // AudioMessage, yields false rather than an error.
                if (audioMsg != null && !audioUrl.isNullOrEmpty()) {
                    // 本地文件需要先上传
                    if (!(audioUrl.startsWith("http:") || audioUrl.startsWith("https:"))) {
                        val upload = ImUploadEvent("audio/*")
                        // The upload event starts as soon as this method is called, while the
                        // upload request itself begins only when the returned Observable is
                        // subscribed.
                        upload.start()
                        return Single.create<Boolean> { emitter ->
                            ImChatUploader.uploadChatAudio(
                                AudioItem(uri = Uri.parse(audioUrl))
                            ).subscribe({ item ->
                                upload.succeed()
                                // Maps the remote URL back to the local path it came from.
                                KeyValueCache.put(item.remoteUrl, audioUrl)
                                val payload = audioMsg.audioItem
                                payload?.url = item.remoteUrl
                                audioMsg.toJson()
                                // The Single succeeds with false when the upload returns an empty
                                // remote URL.
                                emitter.onSuccess(!item.remoteUrl.isNullOrEmpty())
                            }, { e ->
                                upload.fail()
                                val error = ChatSendError(1002, e.message ?: "upload audio fail")
                                emitter.onError(error)
                            })
                        }.toObservable()
                    }
                    return Single.just(true).toObservable()
                } else {
                    return Single.just(false).toObservable()
                }
            }
        }
        return Observable.just(true)
    }

    @SuppressLint("CheckResult")
    fun prepareImage(msg: ChatMessageBase): Observable<Boolean> {
        msg.getImpl()?.let { impl ->
            if (impl.getType() == "image") {
                val imageMsg = impl as? ImageMessage
                val imageUrl = imageMsg?.getPayloadLoaded()?.url
                // Mirrors the audio path, except that the URL is read from getPayloadLoaded() and
                // the uploaded item's path becomes the new URL.
                if (imageMsg != null && !imageUrl.isNullOrEmpty()) {
                    // 本地文件需要先上传
                    if (!(imageUrl.startsWith("http:") || imageUrl.startsWith("https:"))) {
                        val upload = ImUploadEvent("image/*")
                        upload.start()
                        return Single.create<Boolean> { emitter ->
                            ImChatUploader.uploadChatImage(
                                ImageItem(uri = Uri.parse(imageUrl))
                            ).subscribe({ item ->
                                upload.succeed()
                                KeyValueCache.put(item.path, imageUrl)
                                val loadedImage = imageMsg.getPayloadLoaded()
                                loadedImage?.url = item.path
                                imageMsg.toJson()
                                emitter.onSuccess(!item.path.isNullOrEmpty())
                            }, { e ->
                                upload.fail()
                                val error = ChatSendError(1002, e.message ?: "upload image fail")
                                emitter.onError(error)
                            })
                        }.toObservable()
                    }
                } else {
                    return Single.just(false).toObservable()
                }
            }
        }
        // Reached both for remote image URLs and for messages without a matching impl, so both
        // pass with true.
        return Single.just(true).toObservable()
    }
}
