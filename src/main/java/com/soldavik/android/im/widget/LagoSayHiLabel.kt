/*
 * Shows a say-hi button whose look and click action depend on mCurrentStatus. setUidAndFrom asks
 * SayHiManager.checkCanSayHi and stores the answer in sayHiSent. Separately, the profileObserver,
 * registered while the view is attached, turns SayHiManager.sayHiState into userInfo. Both paths
 * end in updateStatus, which picks a status; the mCurrentStatus setter then re-applies the UI. In
 * STATUS_SAY_HI a click sends userInfo as a gift, then plays a popup and an out/in animation, and
 * reloads the state.
 */
package com.soldavik.android.im.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import androidx.lifecycle.Observer
import account.AccountFacade
import account.isMale
import app.animation.AnimatorHelper
import app.bean.PropInfoBean
import app.chat.GifEffect
import app.chat.SayHiManager
import app.image3.ImageLoader
import app.reward.GiftBean
import app.rx.observeOnMain
import app.time.dpToPx
import app.ui.binding2.SayHiLabelBinding
import com.soldavik.android.R

class LagoSayHiLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The three values that applyStatusUi switches on.
     */
    companion object
    {
        @Deprecated("")
        const val STATUS_PLAIN = 1

        @Deprecated("")
        const val STATUS_SAY_HI = 2

        @Deprecated("")
        const val STATUS_SAID_HI = 3
    }

    private var targetView: View? = null
    private var userInfo: GiftBean? = null
    private var uid: String? = ""
    private var from: String? = ""
    private var sayHiSent = false
    private var clickLocked = false
    private var attached = false
    private var binding: SayHiLabelBinding? = null

    /**
     * Every assignment, even of the same value, re-runs applyStatusUi, which rebuilds the icon and
     * click listener.
     */
    private var mCurrentStatus = STATUS_PLAIN
        set(value) {
            field = value
            applyStatusUi()
        }

    /**
     * A null PropInfoBean still yields a GiftBean, with id 0 and an empty image, so userInfo is
     * never reset to null here.
     */
    private val profileObserver = Observer<PropInfoBean?> {
        userInfo = GiftBean().apply {
            giftId = it?.id ?: 0
            giftNameTrans = it?.nameTranslateTexts
            giftNum = 1
            giftImg = it?.resource?.icon ?: ""
        }
        updateStatus()
    }

    /**
     * Called with the clicked view before the action in every status.
     */
    var onClickReport: ((View) -> Unit)? = null

    init {
        initView()
    }

    /**
     * Anchor passed to GifEffect.play after a successful send. It must be non-null by then, or
     * showPopup throws.
     */
    fun setTargetView(view: View?) {
        targetView = view
    }

    /**
     * Resets the padding to 0 each time, undoing the 2dp that STATUS_SAY_HI applies to the gift
     * image.
     */
    private fun updateIconStyle() {
        binding?.iconSayHi?.setPadding(0.dpToPx())
        if (AccountFacade.getCurrentUserInfo().isMale()) {
            binding?.iconSayHi?.setImageResource(R.drawable.lago_social_ic_say_hi)
        } else {
            binding?.iconSayHi?.setImageResource(R.drawable.lago_social_ic_say_hi_dark)
        }
    }

    private fun applyStatusUi() {
        updateIconStyle()
        when (mCurrentStatus) {
            STATUS_PLAIN -> {
                binding?.tvSayHi?.visibility = View.VISIBLE
                binding?.root?.setOnClickListener {
                    onClickReport?.invoke(it)
                    startChat()
                }
            }

            STATUS_SAY_HI -> {
                binding?.tvSayHi?.visibility = View.VISIBLE
                binding?.iconSayHi?.setPadding(2.dpToPx())
                binding?.iconSayHi?.setImageDrawable(null)
                // Shows the gift image in place of the static icon; before userInfo arrives, the
                // key is empty.
                ImageLoader.loadWithKey(binding?.iconSayHi!!, userInfo?.giftImg ?: "")
                binding?.root?.setOnClickListener {
                    onClickReport?.invoke(it)
                    if (!clickLocked) sendSayHi()
                }
            }

            STATUS_SAID_HI -> {
                binding?.tvSayHi?.visibility = View.GONE
                binding?.root?.setOnClickListener {
                    onClickReport?.invoke(it)
                    startChat()
                }
            }
        }
    }

    fun setUidAndFrom(uid: String, from: String = "other") {
        this.uid = uid
        this.from = from
        loadSayHiState()
    }

    private fun startChat() {
        SayHiManager.openChat(context, uid, from ?: "sayhi")
    }

    /**
     * When the out animation ends, the text is hidden, the in animation starts on the root, and
     * then onEnd runs.
     */
    private fun animateOut(onEnd: () -> Unit) {
        val out = AnimationUtils.loadAnimation(context, R.anim.lago_say_hi_out)
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding?.tvSayHi?.visibility = View.GONE
                val btnIn = AnimationUtils.loadAnimation(context, R.anim.lago_say_hi_in)
                binding?.root?.startAnimation(btnIn)
                onEnd.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        binding?.root?.startAnimation(out)
    }

    private fun sendSayHi() {
        // Sends nothing until profileObserver has delivered userInfo.
        val gift = userInfo ?: return
        // Clears the click lock and stops the shake animation. On failure, updateStatus restores
        // the UI for the current sayHiSent.
        val cb: (Boolean) -> Unit = { success ->
            clickLocked = false
            binding?.iconSayHi?.animation?.let {
                it.cancel()
                it.reset()
            }
            if (success) {
                showPopup()
                animateOut {
                    // Asks the server again, so a successful send can move the label to a new
                    // status.
                    loadSayHiState()
                }
            } else {
                updateStatus()
            }
        }
        AnimatorHelper.shake(binding?.iconSayHi!!, 5f).start()
        // Further taps are ignored until the send answers.
        clickLocked = true
        SayHiManager.sendGift(context, uid ?: "", gift) { cb(it) }
    }

    private fun showPopup() {
        // Once the effect finishes, clicks open the chat until the next status change replaces the
        // listener.
        GifEffect.play(context, targetView!!, userInfo!!.giftImg) {
            binding?.root?.setOnClickListener {
                onClickReport?.invoke(it)
                startChat()
            }
        }
    }

    /**
     * A male current user always gets STATUS_PLAIN. Otherwise, a true sayHiSent gives
     * STATUS_SAY_HI and false gives STATUS_SAID_HI.
     */
    private fun updateStatus() {
        if (AccountFacade.getCurrentUserInfo().isMale()) {
            mCurrentStatus = STATUS_PLAIN
        } else {
            mCurrentStatus = if (sayHiSent) STATUS_SAY_HI else STATUS_SAID_HI
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // attached keeps the observer from being added more than once.
        if (!attached) {
            attached = true
            // Asks SayHiManager to load its state before observing sayHiState.
            SayHiManager.loadSayHiState()
            // observeForever has no lifecycle owner, so onDetachedFromWindow must remove the
            // observer.
            SayHiManager.sayHiState.observeForever(profileObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (attached) {
            attached = false
            SayHiManager.sayHiState.removeObserver(profileObserver)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadSayHiState() {
        // The result is delivered on the main thread, where updateStatus touches the views. An
        // error counts as false, which for a non-male user shows STATUS_SAID_HI.
        SayHiManager.checkCanSayHi(uid).observeOnMain().subscribe({ t ->
            sayHiSent = t
            updateStatus()
        }, { error ->
            sayHiSent = false
            updateStatus()
        })
    }

    private fun initView() {
        inflate(context, R.layout.lago_say_hi_label, this)
        binding = SayHiLabelBinding.bind(this)
        setBackgroundResource(R.drawable.lago_social_say_hi_text_round_corner_bg)
        layoutParams?.height = 28.dpToPx()
        setPadding(6.dpToPx(), 0, 6.dpToPx(), 0)
        // Before any state loads, the label starts in STATUS_PLAIN, so a click opens the chat.
        applyStatusUi()
    }
}
