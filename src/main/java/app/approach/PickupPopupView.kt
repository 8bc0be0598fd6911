/*
 * Slide-in reminder bar that offers a say-hi or voice-call action for one user, with a price on
 * each action and an intimacy badge. onShown binds the user, prices and buttons, and starts a
 * DismissTimer that dismisses the bar by itself. Each button first cancels that timer, then
 * launches chat or a call, then dismisses the bar. onDetach also cancels the timer so it cannot
 * fire after detaching. userInfo and priceInfo must be set before the bar is shown for their
 * values to appear.
 */
package app.approach

import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.PickupEventLogger
import app.remind.SlideRemindBar
import app.ui.binding2.ApproachRemindBarBinding
import account.UserInfo
import chat.CallLauncher
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity

class PickupPopupView(
    val activity: FragmentActivity,
) : SlideRemindBar<ApproachRemindBarBinding>(
    ApproachRemindBarBinding.inflate(LayoutInflater.from(activity))
) {

    private val viewHelper = DismissTimer()
    var userInfo: UserInfo? = null
    var priceInfo: PriceInfo? = null

    override fun onShown() {
        super.onShown()
        setupGestures()
        ensureAccessThen()
        // bindUserInfo hides the badge first; the stored intimacy level is then applied over it.
        userInfo?.let {
            bindUserInfo(it)
            updateLevel(getLevel())
        }
        binding.buttonCall.setOnClickListener {
            onVoiceCallClick(it)
        }
        binding.buttonHi.setOnClickListener {
            onSayHiClick(it)
        }
        // The call button is removed when the price data asks to hide it or when
        // CallLauncher.isIdle() returns true.
        val showCallBtn = (priceInfo?.isCallButtonHidden == true || CallLauncher.isIdle()).not()
        if (!showCallBtn) {
            binding.buttonCall.visibility = View.GONE
        }
        bindPrices()
        PickupEventLogger.logIntimatePickupBubbleShow(level = getLevel(), hideCall = !showCallBtn)
    }

    fun sayHi() {
        // Stops the auto-dismiss timer before opening chat; a null userId opens chat with an empty
        // id.
        viewHelper.cancel()
        PickupEventLogger.logIntimatePickupBubbleClick("say_hi", getLevel())
        ImChatActivity.LAUNCHER.openChat(activity, userInfo?.userId?.toString() ?: "", from = "pickup_popup")
    }

    fun voiceCall() {
        viewHelper.cancel()
        PickupEventLogger.logIntimatePickupBubbleClick("voice_call", getLevel())
        CallLauncher.startVoiceCall(activity, userInfo?.userId?.toString() ?: "", from = "intimate_pickup_popup")
    }

    fun bindPrices() {
        val res = binding.root.resources
        // With no price data, the templates are filled with empty strings; gem icons are applied
        // only after both texts are set.
        binding.buttonCallTextDetail.text = res.getString(
            R.string.lago_intimate_popup_voice_call_earn, priceInfo?.callPrice ?: ""
        )
        binding.buttonHiTextDetail.text = res.getString(
            R.string.lago_intimate_popup_say_hi_earn, priceInfo?.chatPrice ?: ""
        )
        binding.buttonHiTextDetail.applyGemIcons(sizeDp = Size(10, 10))
        binding.buttonCallTextDetail.applyGemIcons(sizeDp = Size(10, 10))
    }

    fun bindUserInfo(ui: UserInfo) {
        binding.ivAvatar.setAvatar(ui.avatar)
        binding.ivAvatar.setOnline(false)
        binding.tvAge.setAge(ui.age ?: 0)
        binding.tvAge.setGender(ui.gender ?: 0)
        binding.tvUserNick.text = ui.nickname
        updateLevel(0)
    }

    /**
     * Null and non-positive levels hide the badge; for example, 3 shows it at level 3.
     */
    fun updateLevel(level: Int?) {
        val value = level ?: 0
        if (value > 0) {
            binding.intimacy.visibility = View.VISIBLE
            binding.intimacy.setLevel(value)
        } else {
            binding.intimacy.visibility = View.GONE
        }
    }

    override fun onDetach() {
        viewHelper.cancel()
        super.onDetach()
    }

    fun ensureAccessThen() {
        viewHelper.start(activity) {
            dismiss()
        }
    }

    fun onVoiceCallClick(view: View) {
        voiceCall()
        dismiss()
    }

    fun onSayHiClick(view: View) {
        sayHi()
        dismiss()
    }

    fun getLevel(): Int {
        // A missing userId is looked up as 0.
        return IntimatePopups.getIntimacy(userInfo?.userId?.toLong() ?: 0)
    }
}
