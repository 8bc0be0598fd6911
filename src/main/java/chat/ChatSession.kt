package chat

import android.annotation.SuppressLint
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import album.AlbumItem
import app.analytics.ImSendEvent
import app.audio.AudioItem
import app.chat2.ChatSession as ChatClient
import app.chat2.Page
import app.chat.event.ChatEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import app.json.JsonUtils
import logging.Logger
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import org.json.JSONException
import org.json.JSONObject
import app.reward.GiftBean
import app.reward.RichTextBean
import app.rx.emptyErrorConsumer
import app.rx.observeOnMain
import app.session.AccountSession

class ChatSession(
    var targetUserId: String = "", var selfUserId: String = ""
) {

    private var page: Page<ChatMessageBase, Long>? = null

    private var client: ChatClient? = null

    private val disposables: MutableList<Disposable> = mutableListOf()

    val chatConfig: MessageThrottle = MessageThrottle()

    val chatStyle: MediaMessageUploader = MediaMessageUploader()

    private val messages: MutableList<ChatMessageBase> = mutableListOf()

    private val unreadTypes = mutableListOf(
        "emoji",
        "audio",
        "text",
        "image",
        "audio",
        "gift"
    )

    fun addMessage(msg: ChatMessageBase) {

        if (messages.any {
                it.mediaUrl == msg.mediaUrl
            }) return

        messages.add(msg)
        publishUnreadCount()
    }
    private var unreadListener: Consumer<Int>? = null

    @SuppressLint("CheckResult")
    fun connect(
        activity: FragmentActivity,
        onChatEvent: Consumer<ChatEvent>? = null,
        onChatMessageUpdate: Consumer<ChatMessageBase>
    ) {
        AccountSession.startSession(activity)
        client = AccountSession.getClient().createSession(
            targetUserId, selfUserId
        )
        val session = client ?: return
        /*
         * session lifecycle connect to Activity
         */
        session.bindLifecycle(activity)
        /*
         * new msg
         */
        disposables.add(session.observeMessages {
            addMessage(it)
            onChatMessageUpdate.accept(it)
        })
        /*
         * state
         */
        disposables.add(session.observeSessionState()
            .observeOnMain()
            .subscribe(
                {
                    onChatEvent?.accept(it)
                }, emptyErrorConsumer
            )
        )
        session.clearHistory()

        chatConfig.label = targetUserId

        session.addInterrupter(chatConfig)
        session.addInterrupter(chatStyle)
    }

    fun isLoading(): Boolean {
        return loading.get()
    }

    fun getNextKey(): Long? {
        return page?.nextKey
    }

    fun getMessageList(): List<ChatMessageBase> {
        return messages.toList()
    }

    fun closeSession() {
        client?.clearHistory()
    }

    /**
     * disconnect
     */
    fun disconnect() {
        disposables.forEach {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        disposables.clear()
        client = null
    }

    fun createUserInfoMessage(): ChatMessageBase? {
        val obj = JSONObject()
        return client?.buildJsonMessage(
            "user_info", obj
        )?.apply {
            attributes.setHidden(true)
            markSent()
        }
    }

    @Throws(JSONException::class)
    fun createEmojiMessage(symbol: String): ChatMessageBase? {
        return client?.buildSymbolMessage(symbol)
    }

    fun createVoiceCallNotify(hiddenInSession: Boolean = false): ChatMessageBase? {
        val obj = JSONObject()
        return client?.buildJsonMessage(
            "voice_call_notify", obj
        )?.apply {
            attributes.setHidden(hiddenInSession)
            markSent()
        }
    }

    fun createSystemNotify(hiddenInSession: Boolean = false): ChatMessageBase? {
        val obj = JSONObject()
        return client?.buildJsonMessage(
            "system_notify", obj
        )?.apply {
            attributes.setHidden(hiddenInSession)
            markSent()
        }
    }

    fun createTextMessage(text: String): ChatMessageBase? {
        return client?.buildTextMessage(text)
    }

    fun createAudioMessage(audio: AudioItem): ChatMessageBase? {
        return client?.newMessageBuilder()
            ?.withType("audio")?.withPayload(audio.toJson())
            ?.withMinAppVersion(ImResources.getVersion("audio"))?.build()?.apply {
                markSent()
            }
    }

    fun createImageMessage(image: AlbumItem): ChatMessageBase? {
        return client?.newMessageBuilder()
            ?.withType("image")?.withPayload(image.toJson())
            ?.withMinAppVersion(ImResources.getVersion("image"))?.build()?.apply {
                markSent()
            }
    }

    fun createRichTextMessage(data: Map<String, RichTextBean>, type: String? = null): ChatMessageBase? {
        val obj = JSONObject().apply {
            put("from", type)
            put("data", JsonUtils.toJsonString(data))
        }
        return client?.buildJsonMessage(
            "rich_text_message", obj
        )?.apply {
            attributes.setHidden(true)
            markSent()
        }
    }

    fun createGiftMessage(data: GiftBean, from: String = "normal"): ChatMessageBase? {
        val obj = JSONObject().apply {
            put("gift_id", data.giftId)
            put("gift_num", data.giftNum)
            put("gift_name", data.giftNameTrans?.toString())
            put("gift_img", data.giftImg)
            put("from", from)
        }
        return client?.buildJsonMessage(
            "gift", obj
        )?.apply {
            markSent()
        }
    }

    private val loading = AtomicBoolean()

    @SuppressLint("CheckResult")
    fun loadMoreMessages(nextKey: Long? = null): Single<List<ChatMessageBase>> {
        loading.set(true)
        return Single.create {
            client?.loadMessages(nextKey, 100)?.subscribe({ page ->
                loading.set(false)

                this.page = page
                messages.addAll(page.items)

                it.onSuccess(this.page!!.items)
                publishUnreadCount()
                Logger.info("ImChatSession", "load next page pageKey:$nextKey , size:${page.items.size}")
            }, { err ->
                loading.set(false)
                it.onError(err)
            })
        }
    }

    fun saveMessage(message: ChatMessageBase) {
        client?.revokeMessage(message)
    }

    fun markReadMessage(msgId: String) {
        client?.markRead(msgId)
    }

    @SuppressLint("CheckResult")
    fun say(): Single<List<ChatMessageBase>> {
        loading.set(true)

        return Single.create { emitter ->
            client?.loadMessages(null, 100)?.subscribe({
                loading.set(false)

                this.page = it
                messages.addAll(0, it.items)

                emitter.onSuccess(getMessageList())

            }, { err ->
                loading.set(false)
                emitter.onError(err)
            })

        }
    }

    fun sendMessage(message: ChatMessageBase) {
        client?.retryMessage(message)
    }

    fun sendMessage(
        message: ChatMessageBase,
        callback: ((Boolean, ChatMessageBase, Throwable?) -> Unit)?,
    ) {
        if (client == null) {
            callback?.invoke(false, message, NullPointerException())
        } else {
            val show = ImSendEvent(message.getImpl()?.getType() ?: "text")

            show.start()

            client?.sendMessage(message) { succeed, msg, e ->
                if (succeed) {
                    show.succeed()
                } else {
                    show.fail()
                }
                callback?.invoke(succeed, msg, e)
            }
        }
    }

    fun sendTimedMessage(message: ChatMessageBase?) {
        if (message == null) {
            return
        }
        (message as? ChatMessageBaseImpl)?.let { base ->
            base.store?.clientReceivedTs = System.currentTimeMillis()
            client?.retryMessage(message)
        }
    }

    fun retryMessage(msg: ChatMessageBase?) {
        msg?.let {
            client?.deleteMessage(it)
        }
    }

    fun setUnreadListener(onNext: Consumer<Int>) {
        this.unreadListener = onNext
        publishUnreadCount()
    }

    /**
     * unread
     */
    @SuppressLint("CheckResult")
    private fun publishUnreadCount() {
        // Counts runs of countable messages; a new run starts whenever the hidden flag changes.
        Observable.create<Int> { emitter ->
            var count = 0
            var lastIsHidden: Boolean? = null
            messages.filter { message ->
                !message.attributes.isVoiceConsult
            }.filter { unreadTypes.contains(it.getImpl()?.getType()) }.forEach {
                val isHidden = it.isHidden
                if (lastIsHidden != null && lastIsHidden == isHidden) {
                } else {
                    lastIsHidden = isHidden
                    count++
                }
            }
            emitter.onNext(count)
        }.observeOnMain().subscribe({
            unreadListener?.accept(it)
        }, {
        })
    }
}
