/*
 * Finds the current chat session through the top activity; the result is null unless that activity
 * is an ImChatActivity.
 */
package chat

import app.common.ActivityTracker
import com.soldavik.android.im.chat.ImChatActivity

object ImChatHelper {

    fun getCurrentChatSession() : ChatSession? {
        return (ActivityTracker.getTopActivity() as? ImChatActivity)?.chatService
    }
}
