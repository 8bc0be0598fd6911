/*
 * Routes call messages from MessageDispatcher into PhoneCallSession and the floating call window.
 * onContextAttached registers four handlers and a session listener, and it does this only once.
 * Incoming calls are rejected as busy, shown in the overlay or dropped, depending on the session's
 * state and whether the channel matches. "Other answer", "connected" and "closed" messages update
 * or end the current session; closing also removes the floating views. Logout and user change hang
 * up any call in progress.
 */
package app.call

import account.AccountFacade
import account.SessionListener
import account.isMale
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.call.bean.CallCloseBean
import app.call.bean.CallConnectedBean
import app.call.bean.CallingBean
import app.call.bean.PhoneCallInfo
import app.common.ActivityTracker
import app.welvotia.FloatingCallView
import app.live.MessageDispatcher
import app.lifecycle.EventListener
import app.online.UserInfoRepository
import app.report.StatReporter
import app.stats.StatEvents
import com.soldavik.android.im.chat.remind.call.FloatWindowServices
import kotlin.jvm.JvmStatic
import logging.Logger

/**
 * 电话功能的管理类
 */
object PhoneCallManager : EventListener, SessionListener {

    @JvmStatic
    fun getInstance(): PhoneCallManager {
        return PhoneCallManager
    }

    /**
     * These function references are kept as properties, so registration always passes one fixed
     * reference for each handler.
     */
    val incomingCallHandler = ::handleIncomingCall

    val otherAnswerHandler = ::handleOtherAnswer

    val callConnectedHandler = ::handleCallReply

    val callClosedHandler = ::handleCallClosed


    private var initialized = false
    /**
     * Registration runs once per process. Repeated onInit calls would otherwise add duplicate
     * listeners and handle each message several times.
     */
    // Overrides the interface's onContextAttached (written onInit).
    override fun onContextAttached(context: Context?) {
        if (!initialized) {
            //接收到电话来电 消息
            MessageDispatcher.instance.register("call_incoming", incomingCallHandler)
            //接收到其他人接听了通话
            MessageDispatcher.instance.register("call_other_answer", otherAnswerHandler)
            //接收到关闭电话消息 (双方)
            MessageDispatcher.instance.register("call_close", callClosedHandler)
            //接收到服务端响应消息 拨打
            MessageDispatcher.instance.register("call_connected", callConnectedHandler)
            //监听用户登录状态
            AccountFacade.getSessionHub().addSessionListener(this)
        }
        // The flag is set after the first pass, so later calls skip the whole registration block.
        initialized = true
    }

    //收到来电消息
    fun handleIncomingCall(bean: CallingBean) {
        // Any exception from logging, the session or the overlay is caught and discarded, so a bad
        // message never leaves this handler.
        try {
            logIncomingCallEvent(bean)

            val sameChannel = bean.channelId == PhoneCallSession.getInstance().getChannelIdOrNull()

            // When the session cannot start a call and the message is for the channel it already
            // holds, the message is treated as a repeat and ignored.
            if (!PhoneCallSession.getInstance().canStartCall() && sameChannel) {
                return
            }

            if (PhoneCallSession.getInstance().isOnCall()) {
                PhoneCallSession.getInstance().rejectBusy(
                    bean.otherUserId,
                    bean.channelId,
                    "busy_on_call"
                ) //上一个通话还未结束 自动拒接这通电话
            } else if (PhoneCallSession.getInstance().isWaitingForAnswer()) {
                // While waiting for an answer, a second call is shown only if the overlay can be
                // drawn; otherwise it is rejected with its own reason tag.
                if (FloatWindowServices.hasOverlayPermission()) {
                    FloatWindowServices.show(bean) //显示浮窗拨号界面
                } else {
                    PhoneCallSession.getInstance().rejectBusy(
                        bean.otherUserId,
                        bean.channelId,
                        "busy_wait_for_answer"
                    ) //没有浮窗权限 自动拒接
                }
            } else {
                // With no call active or pending, the incoming call is always shown in the
                // floating window.
                FloatWindowServices.show(bean) //显示浮窗拨号界面
            }
        } catch (e: Exception) {

        }
    }

    private fun logIncomingCallEvent(bean: CallingBean) {
        val otherUid = bean.otherUserId.toString()
        val otherUser = UserInfoRepository.userCache.getUserSync(bean.otherUserId)
        // A peer that is not in the user cache is logged as "female".
        val otherUserGenderMale = otherUser?.isMale() ?: false
        val currentUid = AccountFacade.getCurrentUserId().toString()
        val currentUserMale = AccountFacade.getCurrentUserInfo().isMale()
        // Sorting the ids as strings gives both users the same key. For example, uids 7 and 42
        // both produce "42-7", because "42" sorts before "7".
        val uidJoin = listOf(otherUid, currentUid).sorted().joinToString("-")
        val event = StatEvents.createEvent("call_incoming")
            .putString("call_type", bean.component1())
            .putIntValue("is_auto", if (bean.isSystemCreate) 1 else 0)
            .putString("gender", if (currentUserMale) "male" else "female")
            /*对方ID*/
            .putString("from_uid", otherUid)
            /*对方性别*/
            .putString("from_user_gender", if (otherUserGenderMale) "male" else "female")
            .putString("uid_concat", uidJoin)
        StatReporter.dispatchByType(event)
    }


    /**
     * 登录登出时
     */
    override fun onSessionEnded() {
        // canStartCall() being false means a call is set up or active; only then is it hung up.
        // The "log_out" suffix sets it apart from the kick-out case below.
        if (!PhoneCallSession.getInstance().canStartCall()) {
            PhoneCallSession.getInstance().hangUpWithReason(CallEndReason.HAND_UP, suffixReason = "log_out")
        }
    }

    override fun onUserChanged() {
        if (!PhoneCallSession.getInstance().canStartCall()) {
            PhoneCallSession.getInstance().hangUpWithReason(CallEndReason.HAND_UP, suffixReason = "kick_out")
        }
    }

    override fun onStateChanged() {

    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {

    }


    fun handleCallReply(bean: CallConnectedBean) {
        // The bean's contents are not used; receiving the message alone moves the session forward.
        PhoneCallSession.getInstance().onCallConnected()
    }


    fun handleOtherAnswer(bean: CallingBean) {
        val currentChannel = PhoneCallSession.getInstance().getChannelIdOrNull()
        // Messages for any other channel are ignored, so only the current call's state changes.
        if (bean.channelId == currentChannel) {
            val callInfo = PhoneCallInfo(
                bean.token,
                bean.channelId,
            )
            PhoneCallSession.getInstance().onPhoneCallStatusChanged(callInfo)
        }
    }


    fun handleCallClosed(bean: CallCloseBean) {
        val currentChannel = bean.channelId
        // Skips messages for a foreign channel while a call is set up. When the session is idle,
        // the handler goes on even for a foreign channel.
        if (currentChannel != PhoneCallSession.getInstance().getChannelIdOrNull() && !PhoneCallSession.getInstance().canStartCall()) {
            return
        }
        try {
            Logger.log("PhoneCallManager", "onReceivedCallingClosed:${bean.component2()}")
            // The reason comes from the bean's second component and is passed straight to the
            // session.
            PhoneCallSession.getInstance().hangUpWithReason(bean.component2(), false, "calling_closed")

            val activity = ActivityTracker.getTopActivity()
            // The floating window is dismissed before the top-activity lookup. A null activity
            // makes the next line throw, but the catch below absorbs that after the window is
            // already gone.
            FloatWindowServices.dismissWindow(bean.channelId)
            FloatingCallView.removeFrom(activity!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
