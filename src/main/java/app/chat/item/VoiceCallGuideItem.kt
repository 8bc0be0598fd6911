/*
 * Renders a guide card that invites the user to start a voice call and shows what they can earn.
 * `bind` reuses or creates the view binding and fetches the activity's `ImChatViewModel`. It then
 * stores the guide, wires the call button and fills both texts through `updateEarnText`.
 * `startCall` compares a balance against the per-minute price, secures record permission, then
 * dials through `PhoneCallSession` and opens `PhoneCallActivity`. One companion instance serves
 * every guide row, so `binding`, `viewModel` and `guide` always hold whatever was bound last.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import app.audio.RecordHelper
import app.reward.VoiceCallGuide
import app.call.PhoneCallSession
import com.soldavik.android.R
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import app.ui.binding2.VoiceGuideBinding
import app.dialog2.RechargeDialog
import app.time.getTextWithImages
import androidx.activity.viewModels
import ui.list.item.DataModel
import res.ids.ViewTagIds
import ui.toast.ToastUtil
import java.util.concurrent.TimeUnit
import app.viewbinding.ViewBindingCreator
import viewholder.BaseViewHolder
import im.chat.ImChatViewModel

class VoiceCallGuideItem(override val isSelf: Boolean) : BaseChatItem() {
    private var binding: VoiceGuideBinding? = null
    private var viewModel: ImChatViewModel? = null
    /**
     * A getter reads `layoutRes` at call time. An initializer would run before `layoutRes` is set
     * and read 0.
     */
    override val layoutId get() = layoutRes
    private val layoutRes = R.layout.lago_im_chat_voice_guide
    private var guide: VoiceCallGuide? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Reuse the binding cached on the item view, or create and cache it
        binding = holder.itemView.getTag(ViewTagIds.VIEW_BINDING) as? VoiceGuideBinding ?: ViewBindingCreator.bind<VoiceGuideBinding>(
            holder.itemView,
            VoiceGuideBinding::bind
        ).apply {
            holder.itemView.setTag(ViewTagIds.VIEW_BINDING, this)
        }
        // `viewModels` on the activity returns the activity-scoped model shared with the chat
        // screen. It is null when the context is not a `ComponentActivity`.
        val context = binding?.root?.context as? ComponentActivity
        viewModel = context?.viewModels<ImChatViewModel>()?.value

        // A non-guide value keeps the cached binding but leaves the click listener and texts
        // untouched.
        val model = data.value as? VoiceCallGuide ?: return
        guide = model
        binding?.flCall?.setOnClickListener {
            startCall(it, model.targetUid.toLong())
        }
        updateEarnText()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateEarnText() {
        val context = binding?.root?.context ?: return
        val earnPrice = guide?.earnPrice ?: 0
        val extraEarnCopy = guide?.extraEarn ?: 0
        val leftSecond = guide?.leftNum?.toLong() ?: 0L
        // From one minute up, whole minutes are shown with the remainder dropped. For example, 150
        // seconds gives "2" plus the minute label, and 45 gives "45" plus the second label.
        val minStr = TimeUnit.SECONDS.run {
            if (leftSecond >= toSeconds(60L)) {
                val minus = context.getString(R.string.lago_minus)
                "${toMinutes(leftSecond)} ${minus}"
            } else {
                val s = context.getString(R.string.lago_second)
                "${toSeconds(leftSecond)} $s"
            }
        }
        val content = context.getString(R.string.lago_im_chat_voice_call_earn_content, minStr, "$earnPrice", "$extraEarnCopy")
        val togetherSpan = context.getTextWithImages(content, R.drawable.lago_asset_ic_gem_16dp, R.drawable.lago_asset_ic_gem_16dp)
        binding?.tvContentTips?.text = togetherSpan

        val tips = context.getString(R.string.lago_im_chat_voice_call_earn_tips, "${earnPrice}")
        val togetherText = context.getTextWithImages(tips, R.drawable.lago_asset_ic_gem_16dp)
        binding?.tvEarnTips?.text = togetherText
    }

    fun startCall(view: View, otherUid: Long) {
        val activity = view.context as? FragmentActivity
        // Both values default to 0, so missing view-model data passes the check. A value of 30
        // against a price of 50 opens the recharge dialog instead.
        val money = viewModel?.lastReceivedId?.value ?: 0L
        val userMoney = viewModel?.userDetail?.value?.voicePricePerMinute ?: 0
        if (money < userMoney) {
            RechargeDialog.showInsufficientDialog(view.context, "im_chat")
            return
        }
        // Checked after the balance test, so the recharge dialog can still appear without a
        // `FragmentActivity`.
        if (activity == null) return
        // Deferred so it can run either at once or from the permission callback; a denied request
        // does nothing.
        val block: () -> Unit = {
            val manager = PhoneCallSession.getInstance()
            if (manager.canStartCall()) {
                // The session dials before the call screen opens for the same uid.
                manager.dial(otherUid)
                // 跳转到拨打界面
                PhoneCallActivity.start(activity, otherUid)
            } else {
                ToastUtil.showToastResource(view.context, R.string.lago_im_call_is_busy)
            }
        }
        activity.apply {
            if (RecordHelper.hasRecordPermission(this)) {
                block()
            } else {
                RecordHelper.requestPermission(this) {
                    if (it) {
                        block()
                    }
                }
            }
        }
    }

    companion object {
        private val other = VoiceCallGuideItem(false)
        val getInstance get() = other
    }
}
