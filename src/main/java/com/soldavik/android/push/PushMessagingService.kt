package com.soldavik.android.push

import app.push.PushStats
import app.push.TokenReporter
import app.push.notification.PushNotificationHelper
import app.push2.PushMessageJson
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import logging.Logger

/**
 * The app's push service (declared with the MESSAGING_EVENT filter): a new token is registered with
 * the server, and each message is shown as a notification, whose tap opens PushDispatchActivity.
 * A message's data holds the PushMessageJson fields (msg_id, msg_type, jump_url, biz_type), its
 * "detail" as JSON text.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        TokenReporter.reportToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val push = try {
            toPushMessage(message.data)
        } catch (e: JsonParseException) {
            Logger.e(TAG, "push message not readable", e)
            return
        }
        if (PushNotificationHelper.showNotification(this, push)) {
            PushStats.reportShow(push.bizType)
        }
    }

    private fun toPushMessage(data: Map<String, String>): PushMessageJson {
        val json = JsonObject()
        data.forEach { (key, value) -> json.addProperty(key, value) }
        data["detail"]?.let { json.add("detail", JsonParser.parseString(it)) }
        return Gson().fromJson(json, PushMessageJson::class.java)
    }

    companion object {
        private const val TAG = "LudoPush"
    }
}
