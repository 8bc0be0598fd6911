/*
 * Holds chat-screen state in LiveData fields. Each load method subscribes to an Rx stream from
 * ChatManager, ChatApi or TaskApi, then posts the result, or a fallback when the stream errors.
 * Construction starts loadConversations at once, and that method fills friends, not conversations;
 * loadFriends is the method that fills conversations. loadUserDetail also refreshes lastReceivedId
 * and copies price and profit values into ImPrefs. loadUnreadCount caches its value per uid in
 * ImPrefs and posts the cached value when the request fails.
 */
package im.chat

import android.annotation.SuppressLint
import account.AccountFacade
import account.UserSessionCache
import account.UserProfile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.message.ChatMessageBase
import app.chat2.ChatManager
import app.imchat.ChatApi
import app.imchat.TaskApi
import app.online.UserProfileRepository
import app.reward.BonusReward
import app.reward.ChatSummaryBean
import app.reward.MotivateCallReward
import app.rx.RxExtensions.observeFlowableOnMain
import app.time.ImPrefs
import logging.Logger
import update.LocalizedText
import java.util.concurrent.atomic.AtomicBoolean

class ImChatViewModel :ViewModel(){

    /**
     * Stays null until loadUserDetail posts a summary.
     */
    val userDetail = MutableLiveData<ChatSummaryBean>(null)
    val notifyEnabled = MutableLiveData(false)
    val contacts = MutableLiveData<List<LocalizedText>>()
    val systemNotify = MutableLiveData(false)
    // Messages whose reply earned a reward; the chat rows (ChatGemItem) watch it to show the reward hint.
    val rewardedMessages = MutableLiveData<List<ChatMessageBase>>()
    /**
     * An AtomicBoolean rather than LiveData, so nothing is notified when it changes; readers must
     * poll it with get().
     */
    val voiceCallNotify = AtomicBoolean(false)
    val userInfo =  MutableLiveData<ChatMessageBase>()
    val friends =  MutableLiveData<List<ChatMessageBase>>()
    val unreadCount =  MutableLiveData(0)
    val lastReceivedId = MutableLiveData<Long>()
    /**
     * Call ids that have a getCard request in flight; requestCallResult uses this set to drop
     * duplicate requests until the callback removes the id.
     */
    val pendingUids = mutableSetOf<Long>()
    val callResult = MutableLiveData<UserProfile>()
    val conversations = MutableLiveData<List<BonusReward>>()
    val chatInfo = MutableLiveData<MotivateCallReward>()

    init {
        loadConversations()
    }

    @SuppressLint("CheckResult")
    fun loadSystemNotify(userId: String) {
        // Any non-empty list of "system_notify" messages posts true; an empty list and an error
        // both post false.
        ChatManager.getInstance().loadMessagesByType(userId, "system_notify")
            .map { it.isNotEmpty() }
            .subscribe({ systemNotify.postValue(it) }, { systemNotify.postValue(false) })
    }


    fun setNotifyEnabled(enabled: Boolean) {
        // Uses setValue, so the caller must be on the main thread, unlike the postValue calls
        // elsewhere.
        notifyEnabled.value = enabled
    }

    fun observeLastReceivedId() {
        // The callback goes through setLastReceivedId, which uses postValue, so it may run on any
        // thread.
        UserSessionCache.fetchPrimary { setLastReceivedId(it) }
    }


    @SuppressLint("CheckResult")
    fun loadChatInfo(userId: String){
        // Errors are ignored, so chatInfo keeps whatever value it held before.
        observeFlowableOnMain(TaskApi.motivateCall(userId))
            .subscribe(
                { response -> chatInfo.postValue(response) },
                { },
            )
    }


    @SuppressLint("CheckResult")
    fun loadVoiceCallNotify(userId: String) {
        ChatManager.getInstance().loadMessagesByType(userId, "voice_call_notify")
            .map { it.isNotEmpty() }
            .subscribe({ voiceCallNotify.set(it) }, { voiceCallNotify.set(false) })
    }

    @SuppressLint("CheckResult")
    fun loadContacts() {
      ChatApi.getQuickMsgs()
          .subscribe({ contacts.postValue(it) }, { contacts.postValue(null) })
    }

    fun setLastReceivedId(value: Long) {
        lastReceivedId.postValue(value)
    }

    @SuppressLint("CheckResult")
    fun loadUserInfo(userId: String) {
        // Posts the first "user_info" message, or null when there are none or the load fails.
        ChatManager.getInstance().loadMessagesByType(userId, "user_info")
            .map { if (it.isEmpty()) null else it[0] }
            .subscribe({ userInfo.postValue(it) }, { userInfo.postValue(null) })

    }


    /**
     * Prefers the first voice-call entry over any IM entry regardless of order, so [im, voice]
     * returns voice; returns null when the list is unset or neither kind is present.
     */
    fun findActiveConversation(): BonusReward? {
        val voiceCall = conversations.value?.firstOrNull { it.isVoiceCall }
        if (voiceCall != null) {
            return voiceCall
        }
        return conversations.value?.firstOrNull { it.isIm }
    }

    @SuppressLint("CheckResult")
    fun loadFriends( userId: String) {
  // The tips list is nullable, which the T : Any helpers refuse; so it observes on the main thread directly.
  TaskApi.getInputTips(userId.toLong()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (!response.isNullOrEmpty()) {
                        // Null or empty responses and errors are ignored, so conversations keeps
                        // the last non-empty list.
                        conversations.postValue(response)
                    }
                },
                { },
            )

    }

    @SuppressLint("CheckResult")
    fun loadUserDetail(otherUid: String) {
        // Refreshes lastReceivedId before the summary request starts.
        observeLastReceivedId()
      ChatApi.getChatSummary(otherUid.toLong())
            .subscribe(
                { chatSummary ->
                    userDetail.postValue(chatSummary)

                    chatSummary.msgProfit?.let {
                        // A null msgProfit or msgPriceCoin leaves the stored preference unchanged;
                        // profit is converted through Double to Float before it is stored.
                        ImPrefs.setExpectProfit(it.toDouble().toFloat())
                    }
                    chatSummary.msgPriceCoin?.let {
                        ImPrefs.setMessagePrice(it.toInt())
                    }
                },
                { e: Throwable ->  Logger.error("ImChatViewModel", e.message)},
            )
    }

    @SuppressLint("CheckResult")
    fun loadUnreadCount(uid: Long) {

       ChatApi.getIntimacyLevel(uid)
            .subscribe(
                { response ->
                    unreadCount.postValue(response)
                    // Caches the level under the uid's string form, so the error branch below can
                    // post the last known value for the same uid.
                    ImPrefs.setImIntimacyLevel(uid.toString(), response)
                },
                { e ->
                    unreadCount.postValue(
                        ImPrefs.getImIntimacyLevel(
                            uid.toString()
                        )
                    )
                },
            )
    }


    @SuppressLint("CheckResult")
    fun loadConversations() {
        // Fills friends from loadRecent(3); an error posts null.
        ChatManager.getInstance().loadRecent(3)
            .subscribe({ friends.postValue(it) }, { friends.postValue(null)} )

    }

    fun requestCallResult(callId: Long) {
        // If requestCallResult(42) is called twice before the first callback returns, the second
        // call returns here; once the callback removes 42, a new request can go out.
        if (pendingUids.contains(callId)) {
            return
        }
        pendingUids.add(callId)
        UserProfileRepository.getCard(callId) { result ->
            pendingUids.remove(callId)
            callResult.postValue(result)
        }
    }

}
