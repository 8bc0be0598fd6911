/*
 * Channel that registers under "community" the first time it is accessed; each notice it receives
 * updates the base counters and is then posted to messages for observers.
 */
package app.messages

import androidx.lifecycle.MutableLiveData
import app.notice.BizNotice
import logging.Logger

object CommunityNotices : MessageChannel("community") {
    const val TAG: String = "CommunityNoticeManager"

    val messages: MutableLiveData<BizNotice?> = MutableLiveData<BizNotice?>()

    override fun onMessageReceived(message: BizNotice) {
        Logger.debug(TAG, "onReceivedMessage $message")
        super.onMessageReceived(message)
        messages.postValue(message)
    }
}
