/*
 * Gives ChatTabLoader.request two named entry points: refresh asks for the first page, and
 * loadMore asks for the following one.
 */
package app.chat3

import app.chat.message.ChatRecvUserData
import io.reactivex.Observable

internal class ChatTabRequest(
    pageSize: Int = 20,
    tabType: String = "chat_tab_normal",
) : ChatTabLoader(pageSize, tabType) {

    fun refresh(): Observable<List<ChatRecvUserData>> {
        return request(isFirst = true)
    }

    fun loadMore(): Observable<List<ChatRecvUserData>> {
        return request(isFirst = false)
    }
}
