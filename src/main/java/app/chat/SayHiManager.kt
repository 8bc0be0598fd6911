/*
 * Drives greeting another user. It decides from the chat history whether a greeting is allowed,
 * opens the chat screen, and sends a gift message whose outcome becomes a toast or an error
 * dialog. The say-hi prop is cached in sayHiState, which is reset to null on a fetch failure. A
 * ChatSendError with code 101001 leads into showSayHiOptions, which chains a novice sign-in check
 * and a first-recharge check to choose the dialog or page shown.
 */
package app.chat

import account.AccountFacade
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.bean.PropInfoBean
import app.coin.RechargeApi
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.rtm.chat.ChatSendError
import app.datepicker.LoadingDialog
import app.gift.GiftApi
import app.h5.H5Links
import app.chat2.ChatManager
import io.reactivex.Observable
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBuilder
import org.json.JSONObject
import app.dialog2.RechargeDialog
import app.reward.GiftBean
import router.DeepLinkRouter
import app.rx.observeFlowableOnMain
import ui.toast.ToastUtil
import app.model.UserRequests
import app.time.ImPrefs
import app.time.buildTextWithImages
import app.time.intDays

/**
 * 打招呼管理器
 * 负责处理发送礼物打招呼的逻辑
 */
object SayHiManager {

    /**
     * Loads a single history entry and emits true when there is none or its sortTime is more than
     * one day old; an entry 30 hours old gives true, one 2 hours old gives false. A null uid is
     * queried as an empty string.
     */
    fun checkCanSayHi(targetUid: String?): Observable<Boolean> {
        val ob = ChatManager.instance.loadHistory(targetUid ?: "", 1)
            .map { chatList ->
                chatList.isEmpty() || System.currentTimeMillis() - chatList[0].sortTime > 1.intDays().inMillis()
            }
        return ob.observeFlowableOnMain()
    }

    fun showMessageDialog(context: Context, msg: String, positiveListener: (() -> Unit)? = null) {
        val builder = LoadingDialog(context).apply {
            setTitleRes(R.string.tips)
            setMessage(msg)
            // Cancel appears only when a listener is given, so a plain notice shows just OK; with
            // setCancelable(false) one of the buttons must be pressed.
            if (positiveListener != null) {
                setNegativeButtonRes(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
            setPositiveButtonRes(R.string.button_ok) { dialog, _ ->
                dialog.dismiss()
                positiveListener?.invoke()
            }
            setCancelable(false)
        }
        builder.show()
    }

    /**
     * The throwable is ignored; resetting to null lets the next loadSayHiState call fetch again.
     */
    private fun clearStateOnError(it: Throwable) {
        sayHiState.postValue(null)
    }

    private fun postState(prop: PropInfoBean) {
        sayHiState.postValue(prop)
    }

    /**
     * Null means the prop is not loaded or the fetch failed; postValue lets updates come from any
     * thread and reach observers on the main thread.
     */
    var sayHiState = MutableLiveData<PropInfoBean?>(null)

    /**
     * Anything that is not a ChatSendError, null included, gives the network-error toast; an
     * unlisted code shows its localized message only when it is non-empty.
     */
    fun showSendError(context: Context, error: Throwable?) {
        if (error is ChatSendError) {
            when (error.errorCode) {
                101001 -> {
                    showSayHiOptions(context)
                }

                11001100 -> {
                    val content = StringBuilder()
                    content.append(context.getString(R.string.lago_im_llegal_injunction))
                    showMessageDialog(context, content.toString())
                }

                1002 -> {
                    ToastUtil.showToastResource(context, R.string.lago_im_file_upload_fial)
                }

                else -> {
                    val msg = error?.localizedMessage
                    if (msg?.isNotEmpty() == true) {
                        ToastUtil.showToast(context, msg)
                    }
                }
            }
        } else {
            ToastUtil.showToastResource(context, R.string.ludo_play_net_error)
        }
    }

    /**
     * Reports failure to the caller first, then gives feedback only while the context is an
     * Activity that is not finishing.
     */
    private val onGiftSendError: (((Boolean) -> Unit)?, Context?, Throwable) -> Unit = { callback, context, e ->
        callback?.invoke(false)
        if (context is Activity && !context.isFinishing) {
            showSendError(context, e)
        }
    }

    /**
     * A false result goes to showSendError with a null error, which ends in the network-error
     * toast.
     */
    private val onGiftSent: (((Boolean) -> Unit)?, Context?, GiftBean, Boolean) -> Unit = { callback, context, gift, sent ->
        callback?.invoke(sent)
        if (sent) {
            if (context != null) {
                ToastUtil.showToast(
                    context,
                    context.getString(R.string.lago_im_say_hi_tips, gift.giftNameTrans.toString())
                )
            }
        } else {
            if (context is Activity && !context.isFinishing) {
                showSendError(context, null)
            }

        }
    }

    /**
     * 打开与目标用户的聊天页
     */
    @SuppressLint("CheckResult")
    fun openChat(context: Context?, targetUid: String?, from: String = "other") {
        targetUid ?: return
        context ?: return

        // An unread count of 0 opens the chat with a prefilled greeting; any other count opens it
        // without extras.
        val startActivity: (Int) -> Unit = { unreadCount ->
            val extra =
                if (unreadCount == 0) {
                    ImChatActivity.createGreetingExtras(
                        context.getString(R.string.lago_im_chat_say_hi)
                    )
                } else null
            ImChatActivity.openChat(
                context, targetUid,
                extras = extra, from = from
            )
        }

        val onOpenChatSuccess: (Int) -> Unit = { unreadCount ->
            startActivity(unreadCount)
        }

        // A failed lookup counts as 0, so the chat opens in either case, with the greeting.
        val onOpenChatError: (Throwable) -> Unit = {
            startActivity(0)
        }

        ChatManager.instance.getUnreadCount(targetUid).subscribe(
            onOpenChatSuccess,
            onOpenChatError
        )
    }

    @SuppressLint("CheckResult")
    fun sendGift(
        context: Context?,
        targetUid: String,
        gift: GiftBean,
        from: String = "other",
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Returns without invoking the callback, so a caller waiting on it gets no result.
        if (targetUid.isEmpty()) {
            return
        }

        // The gift fields and the from tag form the JSON payload of a message of type gift, sent
        // from the current account to targetUid.
        val msgContent = JSONObject()
        msgContent.put("gift_id", gift.giftId)
        msgContent.put("gift_num", gift.giftNum)
        msgContent.put("gift_name", gift.giftNameTrans?.toString())
        msgContent.put("gift_img", gift.giftImg)
        msgContent.put("from", from)
        val message: ChatMessageBase = ChatMessageBuilder()
            .withToUserId(targetUid)
            .withFromUserId(AccountFacade.getCurrentUserId())
            .withType("gift")
            .withPayload(msgContent)
            .build()
        message.markSent()
        // The result is observed on the main thread; both outcome handlers invoke the callback.
        ChatManager.instance.sendTo(targetUid, message)
            .observeFlowableOnMain()
            .subscribe(
                {
                    onGiftSent(callback, context, gift, it)
                },
                {
                    onGiftSendError(callback, context, it)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun loadSayHiState() {
        // Once a prop is cached the call returns early, so the im_say prop is fetched again only
        // after an error has reset it to null.
        if (sayHiState.value != null) {
            return
        }

        GiftApi.fetchPropData("im_say")
            .subscribe(
                {
                    it?.let { postState(it) }
                },
                {
                    clearStateOnError(it)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun showSayHiOptions(context: Context) {
        val showInsufficientDialog = {
            RechargeDialog.showInsufficientDialog(context, "im_chat")
        }

        // Wraps the sign-in H5 page, tagged from=say_hi, as the url parameter of an app-scheme
        // openUrl link. The link is opened through the router, and the flag records that the guide
        // was clicked.
        val openNoviceGuide = {
            val url = Uri.parse(H5Links.awardSign())
                .buildUpon()
                .appendQueryParameter("from", "say_hi")
            val link = Uri.parse("appscheme://app.example/openUrl").buildUpon()
                .appendQueryParameter("opentype", "2")
                .appendQueryParameter("url", url.build().toString())
                .build().toString()
            DeepLinkRouter.open(context, link)

            //标记点击引导打招呼
            ImPrefs.setEnableNoviceSignTask(true)
        }

        // Its button_sign view opens the sign-in guide and dismisses the dialog; touching outside
        // also dismisses it.
        val showInsufficientBalance = {
            val builder = LoadingDialog(context).apply {
                setCustomLayout(R.layout.lago_dialog_say_hi_guild_rean_or_recharge)
                setNegativeButtonRes(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }

                setMessage(
                    context.resources.buildTextWithImages(
                        context.resources.getString(R.string.lago_guide_ign_in),
                        R.drawable.lago_asset_ic_heart_coin_16dp
                    )
                )
                setTitleRes(R.string.lago_insufficient_balance)

            }
            builder.create()
                .apply {
                    findViewById<View?>(R.id.button_sign)?.setOnClickListener {
                        openNoviceGuide()
                        dismiss()
                    }
                }
                .also {
                    it.setCanceledOnTouchOutside(true)
                }.show()
        }

        // Builds the same kind of link as openNoviceGuide, but for the first-recharge page and
        // without setting a flag.
        val openFirstRecharge = {
            val url = Uri.parse(H5Links.firstRecharge())
                .buildUpon()
                .appendQueryParameter("from", "say_hi")
            val link = Uri.parse("appscheme://app.example/openUrl").buildUpon()
                .appendQueryParameter("opentype", "2")
                .appendQueryParameter("url", url.build().toString())
                .build().toString()
            DeepLinkRouter.open(context, link)
        }

        // True opens the first-recharge page; false or an error falls back to the
        // insufficient-balance dialog.
        val checkFirstRecharge= {
            RechargeApi.queryIsFirstRecharge()
                .subscribe({
                    if(it) openFirstRecharge() else showInsufficientDialog()
                },{
                    showInsufficientDialog()
                })
        }

        // Starts the chain: a user who still needs to sign gets the sign-in dialog, and otherwise
        // the first-recharge check runs. An error skips both checks and shows the insufficient
        // dialog.
        val checkNoviceSignIn = {
            UserRequests.getNoviceSign().subscribe({
                if (it.needsSign){
                    showInsufficientBalance()
                } else {
                    checkFirstRecharge()
                }
            },{
                showInsufficientDialog()
            })
        }

        checkNoviceSignIn()
    }
}
