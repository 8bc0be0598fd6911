package app.reward

/** The reward for a received IM message (user_task "can_recv_im_msg_motivate"): the MotivateRecv payload. */
typealias MotivateRecvReward = MotivateRecv
