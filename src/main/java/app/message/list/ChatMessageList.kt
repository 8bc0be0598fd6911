package app.message.list

import app.chat2.SessionStat
import app.chat2.SessionTabs
import io.reactivex.Observable

/**
 * The signed-in account's session list as the message tab reads it: the tab sources the chat
 * client makes, and the sessions held in the local store.
 */
object ChatMessageList {
    /** Makes the "chat_tab_normal" / "chat_tab_fold" sources, which page the server's session lists. */
    val clientConfig: SessionTabs.TabFactory
        get() = HistoryRepository.getInstance().getClientConfig()

    /** Sessions summarized from the local store, newest first. */
    val sessionList: Observable<List<SessionStat>>
        get() = HistoryRepository.getInstance().getSessionList()
}
