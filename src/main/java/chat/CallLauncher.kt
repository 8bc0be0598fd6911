/*
 * Starts an outgoing voice call through a chain of checks. The target uid is parsed and validated,
 * and the other user's per-minute voice price is fetched through ChatApi and compared with the
 * caller's balance. The record permission is then checked before dialing. A missing price or a
 * failed lookup falls back to a fixed default, so the chain always reaches the balance check.
 */
package chat

import account.AccountFacade
import account.BaseUserInfo
import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.audio.RecordHelper
import app.call.PhoneCallSession
import app.dialog2.RechargeDialog
import app.imchat.ChatApi
import app.reward.ChatSummaryBean
import com.soldavik.android.R
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import ui.toast.ToastUtil

object CallLauncher {
    @JvmStatic
    fun isIdle(): Boolean {
        return !PhoneCallSession.getInstance().canStartCall()
    }

    /**
     * 发起语音通话：
     * 1. 校验 targetUid
     * 2. 获取对方的语音通话价格
     * 3. 比较自己余额与对方价格，余额不足则弹出充值弹窗
     * 4. 余额充足则校验录音权限（未授予则发起授权）
     * 5. 拨号并打开通话页面
     */
    @JvmStatic
    fun startVoiceCall(context: Context, targetUid: String, from: String? = "other") {
        val targetId = targetUid.toLongOrNull() ?: 0L
        if (!BaseUserInfo.isValidUid(targetId)) return
        // Contexts that are not a FragmentActivity end the attempt silently, with no message.
        val activity = context as? FragmentActivity ?: return
        // The balance is read once, before the price request; a null balance counts as 0.
        val self = AccountFacade.getRemoteStore().getBalance() ?: 0L


        val onReady: () -> Unit = {
            if (PhoneCallSession.getInstance().canStartCall()) {
                PhoneCallSession.getInstance().dial(targetId)
                PhoneCallActivity.start(activity, targetId)
            } else {
                ToastUtil.showToastResource(context, R.string.lago_im_call_is_busy)
            }

        }

        val onPermissionGranted: () -> Unit = {
            if (RecordHelper.hasRecordPermission(activity)) {
                onReady()
            } else {
                RecordHelper.requestPermission(activity) {
                    if (it) {
                        onReady()
                    }
                }
            }
        }

        // Example: a balance of 15 against a price of 20 opens the recharge dialog, while a
        // balance of 20 proceeds, since equality is enough.
        fetchUserStatus(targetUid) { otherPrice ->
            if (self < otherPrice) {
                RechargeDialog.showInsufficientDialog(context, from ?: "other")
            } else {
                onPermissionGranted()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun fetchUserStatus(otherUid: String, next: (price: Int) -> Unit) {
        // otherUid must be numeric, because toLong() throws before the request is subscribed and
        // so outside the error callback.
        ChatApi.getChatSummary(otherUid.toLong()).map { chatSummary ->
            toIntValue(chatSummary)
        }.subscribe ({ value ->
            onLookupResult(next, value)
        }, { t ->
            onLookupError(next, t)
        })
    }

    // 没有价格时按 20 处理
    fun onLookupResult(next: (i: Int) -> Unit, integer: Int?) {
        next(integer ?: 20)
    }

    fun toIntValue(chatSummary: ChatSummaryBean): Int? {
        return chatSummary.voicePricePerMinute
    }

    // 获取失败时按 20 处理
    fun onLookupError(next: (i: Int) -> Unit, error: Throwable) {
        next(20)
    }
}
