/*
 * Renders a chat row that invites a voice call and shows its per-minute cost or earnings. bind
 * caches the view binding and fetches the activity's ImChatViewModel. It stores the message's
 * recipientId and payload, calls refreshTips, wires the call button to startCall and re-runs
 * refreshTips whenever userDetail changes. refreshTips hides the row or picks a profit or price
 * wording. startCall checks the balance against the price, then call availability and record
 * permission, before dialing and opening the call screen.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import app.audio.RecordHelper
import app.call.PhoneCallSession
import app.chat.message.ChatMessageImpl
import app.dialog2.RechargeDialog
import app.time.getTextWithImages
import app.ui.binding2.VoiceCallNotifyBinding
import app.viewbinding.ViewBindingCreator
import chat.VoiceCallNotifyMessage
import com.soldavik.android.R
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import im.chat.ImChatViewModel
import res.ids.ViewTagIds
import ui.list.item.DataModel
import ui.toast.ToastUtil
import viewholder.BaseViewHolder

class VoiceCallNotifyItem(private val isSelfItem: Boolean) : BaseChatItem() {

    private var content: String = ""
    private var callMessage: VoiceCallNotifyMessage? = null
    private var binding: VoiceCallNotifyBinding? = null
    private var viewModel: ImChatViewModel? = null


    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // The binding is cached on the item view so it is only created once per view
        binding = holder.itemView.getTag(ViewTagIds.VIEW_BINDING_TAG) as? VoiceCallNotifyBinding
            ?: ViewBindingCreator.bind(holder.itemView, VoiceCallNotifyBinding::bind).also {
                holder.itemView.setTag(ViewTagIds.VIEW_BINDING_TAG, it)
            }
        // ViewModelLazy with the activity's store and default factory yields the activity-scoped
        // ImChatViewModel; a context that is not a ComponentActivity leaves viewModel null, and
        // every later view-model call is skipped.
        viewModel = (binding?.root?.context as? ComponentActivity)?.let { activity ->
            ViewModelLazy(
                ImChatViewModel::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory }
            )
        }?.value

        // Data that is not a ChatMessageImpl returns here after binding and viewModel are set,
        // leaving the previous tips and click listener in place.
        val imReceiptMessage = data.value as? ChatMessageImpl ?: return
        content = imReceiptMessage.recipientId
        callMessage = imReceiptMessage.getImpl() as? VoiceCallNotifyMessage

        refreshTips()

        binding?.tvCall?.setOnClickListener { view ->
            startCall(view, imReceiptMessage.recipientId.toLong())
        }

        (binding?.root?.context as? LifecycleOwner)?.let { lco ->
            viewModel?.userDetail?.observe(lco) {
                refreshTips()
            }
        }
    }


    // The view model's userDetail and the summary's voicePricePerMinute/voiceProfitPerMinute are properties (were
    // getUserDetail()/get...()); getTextWithImages is a Context extension.
    private fun startCall(view: View, otherUid: Long) {
        val activity = view.context as? FragmentActivity
        // The lastReceivedId value is used as the balance, and missing values fall back to 0:
        // money 10 against cost 20 opens the recharge dialog, while money 0 against cost 0
        // proceeds.
        val money = viewModel?.lastReceivedId?.value ?: 0L
        val callCost = viewModel?.userDetail?.value?.voicePricePerMinute ?: 0
        if (money < callCost) {
            RechargeDialog.showInsufficientDialog(view.context, "im_chat")
        } else {
            // Kept as a lambda so it can run either immediately or from the permission callback; a
            // busy session shows a toast instead of dialing, and a denied permission does nothing.
            val startCallHandler = {
                if (!PhoneCallSession.getInstance().canStartCall()) {
                    ToastUtil.showToastResource(
                        view.context,
                        R.string.lago_im_call_is_busy
                    )
                } else {
                    PhoneCallSession.getInstance().dial(otherUid)
                    activity?.let { act ->
                        PhoneCallActivity.start(act, otherUid)
                    }
                }
            }

            activity?.let {
                if (RecordHelper.hasRecordPermission(it)) {
                    startCallHandler()
                } else {
                    RecordHelper.requestPermission(it) { isGranted ->
                        if (isGranted) {
                            startCallHandler()
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun refreshTips() {
        // Without a loaded detail, a load for content (the recipient id) is started, and its
        // result comes back through the observer set up in bind.
        if (viewModel?.userDetail?.value == null) {
            viewModel?.loadUserDetail(content)
        }
        val context = binding?.root?.context
        // Price defaults to 20 with no detail loaded, so the row stays visible until the data says
        // otherwise.
        val price = viewModel?.userDetail?.value?.voicePricePerMinute ?: 20
        val profit = viewModel?.userDetail?.value?.voiceProfitPerMinute ?: 0

        // Hiding also sets height to 0; the branch below restores WRAP_CONTENT only when it finds
        // height 0, so a recycled hidden view shows again.
        if (price <= 0 && profit <= 0) {
            binding?.root?.let {
                it.visibility = View.GONE
                it.layoutParams?.height = 0
            }
            return
        }
        binding?.root?.let {
            if (it.layoutParams?.height == 0) {
                it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            it.visibility = View.VISIBLE
        }
        if (context == null) return

        // Profit wins: profit 5 with price 30 shows the gem-icon earnings text with 5 and the
        // female title, while profit 0 with price 30 shows the heart-coin cost text with 30 and
        // the tips title.
        binding?.tvTips?.text = if (profit > 0) {
            val tips = context.getString(R.string.lago_im_voice_call_notify_female_tips, profit.toString())
            context.getTextWithImages(tips, R.drawable.lago_asset_ic_gem_16dp)
        } else {
            val tips = context.getString(R.string.lago_im_voice_call_notify_male_tips, price.toString())
            context.getTextWithImages(tips, R.drawable.lago_asset_ic_heart_coin_16dp)
        }
        binding?.tvTitle?.text = if (profit > 0) context.getString(R.string.lago_call_notify_female_title) else context.getString(R.string.tips)
    }

    override val layoutId: Int get() = R.layout.ludo_im_chat_voice_call_notify

    override val isSelf: Boolean get() = isSelfItem

    companion object {
        /**
         * getOther always returns this one non-self instance, so every row bound through it shares
         * its fields.
         */
        private val mSelf: VoiceCallNotifyItem = VoiceCallNotifyItem(false)

        fun getOther(): VoiceCallNotifyItem = mSelf
    }
}
