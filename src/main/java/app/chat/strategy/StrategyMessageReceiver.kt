/*
 * Returns true only for IM messages named strategymsg and false for all others. Of those, only the
 * chat_texts_show_config method is acted on: its JSON body is parsed into StrategyShowTextConfig
 * and, if valid, passed to the current action trigger.
 */
package app.chat.strategy

import app.approach.StrategyChatManager
import app.json.JsonUtils
import app.model.StrategyShowTextConfig
import logging.Logger
import message.ImProtocol
import connection.BaseLongConnection

object StrategyMessageReceiver : BaseLongConnection.ImMessageListener {
    const val TAG = StrategyChatLog.TAG
    const val STRATEGY_MSG_TYPE = "strategymsg"
    const val SHOW_CONFIG_TYPE = "chat_texts_show_config"

    private fun handleMessage(message: ImProtocol.PrivateMessage) {
        Logger.log(TAG, "onReceivedMessage $message")
        // 消息体类型
        val msgBody = message.msg ?: return
        if (SHOW_CONFIG_TYPE == msgBody.method) {
            val json = msgBody.body
            // An empty body, a failed parse or an invalid config is dropped after the first log
            // line.
            if (json.isNullOrEmpty()) return
            val config = JsonUtils.fromJson2(json, StrategyShowTextConfig::class.java)
            if (config == null) return
            if (config.isValid) {
                StrategyChatManager.getActionTrigger().onReceivedStrategyShowTexts(config)
            }
        }
    }

    override fun onMessageReceived(message: ImProtocol.PrivateMessage): Boolean {
        if (message.name == STRATEGY_MSG_TYPE) {
            handleMessage(message)
            return true
        }
        return false
    }
}
