/*
 * Routes IM private messages named user_task to RewardManager according to their method. onMessage
 * claims such messages and returns true, returning false for any other name. handleMessage parses
 * the JSON body into the model that matches the method. It forwards the result only when parsing
 * succeeds and, for two of the methods, a key field is non-empty.
 */
package reward

import usertask.RewardManager
import app.json.JsonUtils
import app.model.OnlineRewardTips
import app.model.ReceivedTaskReward
import app.reward.MotivateRecvReward
import logging.Logger
import message.ImProtocol
import messaging.MessageDispatcher

object UserTaskMessageHandler: MessageDispatcher.ImMessageListener {
    /**
     * KEY_USER_TASK is matched against the message name, and the other three keys against its
     * method.
     */
    const val KEY_CAN_RECV_REWARD = "can_recv_reward"

    const val KEY_USER_TASK = "user_task"

    const val KEY_FINISH_MOTIVATE_KEEP_ALIVE = "finish_motivate_keep_alive"

    const val KEY_CAN_RECV_IM_MSG_MOTIVATE = "can_recv_im_msg_motivate"


    /**
     * 处理用户任务消息
     */
    fun handleMessage(message: ImProtocol.PrivateMessage) {
        // Logs under the literal UserTasks, the same value as UserTaskConstants.LOG_TAG.
        Logger.logd("UserTasks", "onReceivedMessage " + message)

        // A null msg or an unknown method matches no branch, so the message is still claimed but
        // nothing happens.
        when (message.msg?.method) {
            KEY_FINISH_MOTIVATE_KEEP_ALIVE -> {
                val body = message.msg?.body
                if (!body.isNullOrEmpty()) {
                    val reward = JsonUtils.fromJson2(body, OnlineRewardTips::class.java)
                    // Tips without a rewardTypeName are dropped silently.
                    if (reward != null && !reward.rewardTypeName.isNullOrEmpty()) {
                        RewardManager.postRewardTip(reward)
                    }
                }
            }

            KEY_CAN_RECV_REWARD -> {
                val body = message.msg?.body
                if (!body.isNullOrEmpty()) {
                    val reward = JsonUtils.fromJson2(body, ReceivedTaskReward::class.java)
                    // Rewards lacking a taskTypeAlias are dropped silently.
                    if (reward != null && !reward.taskTypeAlias.isNullOrEmpty()) {
                        RewardManager.enqueueReward(reward)
                    }
                }
            }

            KEY_CAN_RECV_IM_MSG_MOTIVATE -> {
                val body = message.msg?.body
                if (!body.isNullOrEmpty()) {
                    val reward = JsonUtils.fromJson2(body, MotivateRecvReward::class.java)
                    // Unlike the other branches, any non-null parse is forwarded with no field
                    // check.
                    if (reward != null) {
                        RewardManager.dispatchRecvReward(reward)
                    }
                }
            }
        }
    }

    override fun onMessage(message: ImProtocol.PrivateMessage): Boolean {
        if (message.name == KEY_USER_TASK) {
            handleMessage(message)
            return true
        }
        return false
    }
}
