/*
 * Renders a tip row from either a plain String or a RichTextMessage; a rich message becomes a run
 * of colored fragments, and fragments with a url become clickable. A click first goes to openLink,
 * which for first-recharge links asks RechargeApi whether the user qualifies and routes to that
 * page or to the general recharge page; other links go to DeepLinkRouter. tipsType, taken from the
 * message source, tags the show and click stat events, and tipShown limits the show event to one
 * per binder instance.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.reward.RichTextBean
import app.ui.binding2.UniversalTipsBinding
import chat.RichTextMessage
import app.coin.RechargeApi
import com.soldavik.android.R
import app.h5.H5Links
import app.chat.message.ChatMessageImpl
import ui.list.item.DataModel
import app.common.Navigator
import app.permission.ActivityUtils
import res.ids.ViewTagIds
import router.DeepLinkRouter
import app.stats.StatEvents
import app.report.StatReporter
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder

class UniversalTipsItem(override val isSelf: Boolean) : BaseChatItem() {
    private var tipsType: String? = null
    private var binding: UniversalTipsBinding? = null

    // 是否已上报曝光
    private var tipShown = false

    override val layoutId: Int
        get() = R.layout.ludo_im_chat_universal_tips

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Same tag cache as the other rows: a recycled view reuses its stored binding instead of
        // binding again.
        binding = holder.itemView.getTag(ViewTagIds.BINDING) as? UniversalTipsBinding
            ?: ViewBindings.bind(holder.itemView, UniversalTipsBinder).also {
                holder.itemView.setTag(ViewTagIds.BINDING, it)
            }

        when (val value = data.value) {
            is String -> setPlainText(value)
            is ChatMessageImpl -> {
                val msg = value.getImpl()
                if (msg is RichTextMessage) {
                    renderRichContent(msg)
                    // Set after rendering but before reportShow, which returns early while it is
                    // null; click handlers read it later, at tap time.
                    tipsType = msg.getFrom()
                    reportShow()
                }
            }
        }
    }

    private fun reportShow() {
        val type = tipsType ?: return
        // tipShown is never reset, so binding this instance again, even to another message, sends
        // no second show event.
        if (tipShown) return
        tipShown = true
        val event = StatEvents.createEvent("im_chat_tips_show")
        event.putString("tips_type", type)
        StatReporter.dispatchByType(event)
    }

    private fun reportClick() {
        val type = tipsType ?: return
        val event = StatEvents.createEvent("im_chat_tips_click")
        event.putString("tips_type", type)
        StatReporter.dispatchByType(event)
    }

    private fun setPlainText(msg: String) {
        binding?.tips?.text = msg
    }

    private fun renderRichContent(data: RichTextMessage) {
        val displayList = data.parseDataMap()
        val spannableStringBuilder =
            SpannableStringBuilder("")
        for (key in displayList.keys) {
            displayList[key]?.let {
                appendRichText(spannableStringBuilder, it)
            }
        }
        binding?.tips?.text = spannableStringBuilder
    }

    private fun isTargetUrl(url: String): Boolean {
        // Only paths are compared: the nested "url" query parameter of the link against the
        // first-recharge link, so host and query string are ignored.
        val queryUrl = Uri.parse(url).getQueryParameter("url") ?: ""
        return Uri.parse(queryUrl).path == Uri.parse(H5Links.firstRecharge()).path
    }

    @SuppressLint("CheckResult")
    private fun openLink(url: String): Boolean {
        // 如果链接指向首充页面：首充用户打开该链接，否则打开统一的充值链接
        val isTargetUrl = isTargetUrl(url)
        // The recharge answer arrives in the subscribe callbacks, while this method already
        // returns true, so the caller skips DeepLinkRouter; on an error the general recharge page
        // opens instead.
        if (isTargetUrl) {
            RechargeApi.queryIsFirstRecharge()
                .subscribe({ b ->
                    binding?.root?.context?.let { context ->
                        if (b) {
                            DeepLinkRouter.open(context, url)
                        } else {
                            Navigator.openUrlWithSource(context, H5Links.recharge(), tipsType)
                        }
                    }
                }) {
                    binding?.root?.context?.let { context ->
                        Navigator.openUrlWithSource(context, H5Links.recharge(), tipsType)
                    }
                }
        }
        return isTargetUrl
    }

    private fun appendRichText(
        sb: SpannableStringBuilder,
        richText: RichTextBean
    ) {
        try {
            val startIndex = sb.length
            // Both ends are computed before appending, so the spans cover exactly the new text:
            // with sb length 10 and text "Top up", the range is 10 to 16.
            val endIndex = sb.length + richText.getDisplayText().length

            // Color.parseColor throws on a malformed color; because this runs before the append,
            // the catch below drops the whole fragment, text included.
            val foregroundColor = if (!TextUtils.isEmpty(richText.color)) {
                Color.parseColor(richText.color)
            } else {
                // Without a binding there is no context, so the fallback is black.
                binding?.root?.context?.resources?.getColor(R.color.lago_text_color_secondary)
                    ?: Color.BLACK
            }
            sb.append(richText.getDisplayText())
            sb.setSpan(
                ForegroundColorSpan(foregroundColor), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // A fragment becomes clickable only when url is non-empty; the click itself passes
            // getLocalizedText to openLink and DeepLinkRouter.
            if (!TextUtils.isEmpty(richText.url)) {
                sb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        binding?.root?.context?.let {
                            if (!openLink(richText.getLocalizedText())) {
                                DeepLinkRouter.open(it, richText.getLocalizedText())
                            }
                            // The permission check runs only when the row's context is an
                            // Activity.
                            if (it is Activity) {
                                ActivityUtils.checkPermission(it)
                            }
                            reportClick()
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Overriding without calling super drops the default link color and
                        // underline, so the ForegroundColorSpan color set above stays visible.
                        ds.isUnderlineText = false
                    }
                }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // Without LinkMovementMethod the TextView would not deliver taps to ClickableSpan.
                binding?.tips?.movementMethod = LinkMovementMethod.getInstance()
            }
        } catch (ignored: Exception) {
        }
    }

    object UniversalTipsBinder : BindingFactory<UniversalTipsBinding?> {
        override fun create(view: View): UniversalTipsBinding {
            return UniversalTipsBinding.bind(view)
        }
    }


    companion object {
        private val defaultItem = UniversalTipsItem(false)

        @JvmStatic
        fun getDefault(): UniversalTipsItem {
            return defaultItem
        }
    }
}
