/*
 * Renders a list row that warns about low call balance and counts down the remaining call time.
 * bind takes the heartbeat bean from the row's model, reuses or creates the row's view binding,
 * and stores both on this object. It then starts updateCountdown, which rewrites the tip text and
 * reposts itself on the row's root view every second. Because this state lives in fields, binding
 * another row replaces the bean and binding that a running countdown reads. Tapping the recharge
 * text opens a deep-link page.
 */
package chat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import app.call.PhoneCallSession
import app.call.bean.InsufficientMessage
import app.call.bean.PhoneCallHeartBeatBean
import app.common.TextFormatter
import app.feed.empty.BaseEmptyItem
import router.DeepLinkRouter
import app.ui.binding2.VoiceCallInsufficientMessageBinding as LagoVoiceCallInsufficientMessageSupplierBinding
import app.viewbinding.ViewBindingCreator
import com.soldavik.android.R
import viewholder.BaseViewHolder
import ui.list.item.DataModel
import res.ids.ViewTagIds
import java.lang.ref.WeakReference

class InsufficientMessageSupplier : BaseEmptyItem(R.layout.lago_voice_call_insufficient_message_supplier) {
    companion object Binder {
        private val INSTANCE: InsufficientMessageSupplier = InsufficientMessageSupplier()

        fun getInstance(): InsufficientMessageSupplier {
            return INSTANCE
        }
    }

    private var callInfo: PhoneCallHeartBeatBean? = null
    private var binding: WeakReference<LagoVoiceCallInsufficientMessageSupplierBinding>? = null
    /**
     * Read again on each bind, so it reflects the call state at the time the row is bound.
     */
    private var isRechargeTipsEnabled: Boolean =
        PhoneCallSession.getInstance().hasActivePhoneCall()


    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val impl = (data.getValueAs(InsufficientMessage::class.java))
        callInfo = impl?.data
        isRechargeTipsEnabled = PhoneCallSession.getInstance().hasActivePhoneCall()
        // The binding is cached in the item view's tag, so a recycled view reuses it and only the
        // first bind of a view creates and stores one.
        val binding = holder.itemView.getTag(ViewTagIds.viewBindingTag).let {
            if (it is LagoVoiceCallInsufficientMessageSupplierBinding) {
                it
            } else {
                ViewBindingCreator.bind(holder.itemView, LagoVoiceCallInsufficientMessageSupplierBinding::bind)
                    .also { createdBinding ->
                        holder.itemView.setTag(ViewTagIds.viewBindingTag, createdBinding)
                    }
            }
        }
        // Kept so the countdown can keep updating the most recently bound row after bind returns,
        // without keeping the row once its screen is gone.
        this.binding = WeakReference(binding)
        // A model without a bean stops here after the binding is stored, so no countdown starts
        // and the recharge listener and visibility stay as the view last had them.
        if (callInfo == null) return
        updateCountdown()
        binding.tvRecharge.setOnClickListener { openRechargePage(it.context) }
        binding.tvRecharge.visibility = if (isRechargeTipsEnabled) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountdown() {
        val info = callInfo ?: return
        val binding = binding?.get()
        val now = System.currentTimeMillis()
        // serverTime is in seconds and leftTimeSeconds counts from it; for example, serverTime
        // 1,000,000 and now 1,000,010,000 ms give 10 elapsed seconds, so 60 left seconds shows as
        // 50.
        val net = info.serverTime * 1000
        val elapsedSeconds = (now - net) / 1000
        val leftSeconds = (info.leftTimeSeconds - elapsedSeconds)
        val leftText = TextFormatter.formatClock(leftSeconds)
        val show = SpannableStringBuilder()
        val tips = if (isRechargeTipsEnabled) {
            binding?.root?.context?.getString(R.string.lago_im_voice_call_recharge_tips)
        } else {
            binding?.root?.context?.getString(R.string.lago_im_voice_call_other_recharge_tips)
        }
        show.append(tips)
        show.append("  ")
        show.append(leftText)
        // The span covers only the clock text at the end, from the total length minus the clock's
        // length up to the end.
        show.setSpan(
            ForegroundColorSpan(Color.parseColor("#FE4A6B")),
            show.length - leftText.length, show.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding?.tvTips?.text = show

        // Refresh the countdown once per second until the time runs out
        if (leftSeconds > 0) {
            // Once the weak reference is cleared, root is null and no further update is posted, so
            // the chain also ends when the row's view is collected.
            binding?.root?.postDelayed({ updateCountdown() }, 1000)
        }
    }

    private fun openRechargePage(context: Context) {
        val builder = Uri.parse("sampleapp://sampleapp.example/recharge/heart").buildUpon()
        builder.appendQueryParameter("from", "im_voice_call")
        DeepLinkRouter.open(context, builder.build())
    }
}
