/*
 * Holds the method names carried in push messages, the strings that MessageDispatcher looks up its
 * receivers by. The constants sit in the MessageTypeHolder companion of the nested MessageType
 * interface, so Kotlin code refers to them as PushMessage.MessageType.name.
 */
package app.live

import message.ImProtocol

abstract class PushMessage: ImProtocol() {
    interface MessageType {
        companion object MessageTypeHolder {
            //消息推送客户端接受数据时 消息的类型
            const val callConnected = "call_connected"
            const val callIncoming = "call_incoming"
            const val callOtherAnswer = "call_other_answer"
            const val callClose = "call_close"//通话结束
            const val userConnected = "user_connected"
            const val userMatchMsg = "user_match_msg"
            const val userBottleNewReply = "user_bottle_new_reply"
            const val addFriend = "add_friend"
            const val delFriend = "del_friend"
            const val friendRequestApply = "friend_request_apply"
            const val removeMsg = "remove_msg"
            const val newRoomCard = "new_room_card"
            const val updateRoomCard = "update_room_card"
            const val removeRoomCard = "remove_room_card"
            const val intimacyFriendUpdateLevel = "intimacy_friend_update_level" // 亲密度等级升级
            const val canRecvImMsgMotivate = "can_recv_im_msg_motivate"

            /**
             * This group covers heartbeat and delivery acknowledgements, foreground and background
             * notices, and room broadcasts.
             */
            const val heartbeat = "heartbeat"
            const val heartbeatAck = "heartbeat_ack"
            const val downmsgAck = "downmsg_ack"
            const val appForeground = "app_foreground" //应用切到前台
            const val appBackground = "app_background" //应用切到后台
            const val recvHallRoomList = "recv_hall_room_list"  //广播直播间列表
            const val recvPublicScreen = "recv_public_screen"
        }
    }
}
