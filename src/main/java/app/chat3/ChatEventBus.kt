package app.chat3

import androidx.lifecycle.LifecycleOwner
import app.chat.db.RtmChatData
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageRecord
import app.chat2.ChatManager
import app.rx.RxExtensions
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONException

/**
 * 事件总线抽象类（@JvmStatic getInstance()，供 Java 静态调用）。
 * 适配 post + registerEvent，内部实现基于父类的 events。
 */
abstract class ChatEventBus : ChatManager() {

    /** 发送事件 */
    fun <T : Any> post(event: T) {
        // Every subscriber whose registered class matches receives the event; the ones that do not
        // match ignore it.
        events.onNext(event)
    }

    /** 注册事件监听；传入 LifecycleOwner 时随其生命周期自动解除订阅 */
    override fun <T : Any> registerEvent( // T : Any, as the scheduler helpers it goes through require
        clazz: Class<T>,
        consumer: Consumer<T>,
        lifecycleOwner: LifecycleOwner?
    ): Disposable {
        // ofType filters by runtime class, so subclasses of clazz are delivered too.
        val obs = RxExtensions.applySchedulers(events.ofType(clazz))
        if (lifecycleOwner != null) {
            // Disposal is bound to the owner's lifecycle, so callers need not dispose it
            // themselves.
            return obs.`as`(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(consumer, RxExtensions.EMPTY_ERROR_CONSUMER)
        }
        // Without an owner the caller must dispose the result, or the subscription stays alive;
        // errors are swallowed by the empty consumer.
        return obs.subscribe(consumer, RxExtensions.EMPTY_ERROR_CONSUMER)
    }

    // These three hand on to the client's own onMessageRecords, onReceiveRtmChatData and observeSendResults.
    @Throws(JSONException::class)
    fun onMessages(messages: List<ChatMessageRecord>) = onMessageRecords(messages)

    abstract fun observeSendResults(): Observable<ChatMessageBase>

    /** 将 RTM 收到的消息列表入队处理 */
    fun onDataReceived(dataList: List<RtmChatData>, isFromRTM: Boolean) = onReceiveRtmChatData(dataList, isFromRTM)

    fun observeStatus(): Observable<ChatMessageBase> = observeSendResults()

    abstract fun onMessageListChanged(chatId: String, messageList: Map<String, Double>)

    /** 消息已读确认 */
    abstract fun onMessageAck(
        messageId: String,
        targetUid: String,
        clientMsgId: String
    )

    /** 清除会话 */
    abstract fun clearConversation(targetUid: String?)

    /** Java 调用入口：ChatEventBus.getInstance().post(...) / .registerEvent(...) 等 */
    companion object {
        @JvmStatic
        fun getInstance(): ChatEventBus = ChatClient
    }
}
