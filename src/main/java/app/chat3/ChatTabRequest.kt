package app.chat3

import app.chat.message.ChatRecvUserData
import io.reactivex.hn

internal class ChatTabRequest(
    pageSize: Int = 20,
    tabType: String = "chat_tab_normal",
) : ChatTabLoader(pageSize, tabType) {

    /**
     * Starts again from the first page; loadMore continues from the loader's saved position.
     */
    fun refresh(): hn<List<ChatRecvUserData>> {
        return request(isFirst = true)
    }

    fun loadMore(): hn<List<ChatRecvUserData>> {
        return request(isFirst = false)
    }
}
