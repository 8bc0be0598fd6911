/*
 * Shows a chat message's text together with a per-second countdown of the remaining bonus time.
 * The constructor inflates one of two layouts, chosen by a styled attribute. setMsg reads the
 * message's text and time fields, stores the seconds left in remainingSeconds and starts the
 * countdown. The countdown ticks on the main thread, decrements that counter and redraws the tips
 * text until it reaches zero. Detaching stops the ticker, and reattaching restarts it from the
 * counter, which is kept across detach.
 */
package com.soldavik.android.im.approach

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.soldavik.android.R
import com.soldavik.android.im.chat.widget.view.AvatarView

import app.rx.RxExtensions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import account.UserInfo

import app.chat.message.ChatMessageTextReader

import app.time2.UptimeClock

class CalvoVanConversationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    var countdownDisposable: Disposable? = null
    var earnTipsText: TextView? = null
    /**
     * Set by setMsg, decreased by one on each tick, and read in onAttachedToWindow to resume.
     */
    var remainingSeconds: Long = 0

    init {
        // the first styled attribute selects the layout variant
        val typedArray = context.obtainStyledAttributes(
            attrs,
            res.R.styleable.CalvoVanConversationView, defStyleAttr, defStyleRes
        )
        val testVersion = typedArray.getString(res.R.styleable.CalvoVanConversationView_testVersion)
        // The attributes are recycled once the one value is read and before inflation.
        typedArray.recycle()
        // The comparison ignores case, so "a" or "A" picks layout a; any other value, including a
        // missing attribute, picks layout b.
        if ("a".equals(testVersion, true)) {
            inflate(context, R.layout.lago_chat_earn_conversation_content_a, this)
        } else {
            inflate(context, R.layout.lago_chat_earn_conversation_content_b, this)
        }
        // Null if the chosen layout lacks this id, in which case showCountdown changes nothing.
        earnTipsText = findViewById(R.id.tv_earn_tips)
    }


    fun setMsg(data: JSONObject?){
        val msgReader = ChatMessageTextReader(data)

        //设置文案
        val text = msgReader.getLocalizedText()
        // Empty text leaves the previous conversation text in place.
        if(text.length > 0){
            (findViewById(R.id.tv_conversation) as TextView).setText(text)
        }
// 设置剩余时长
        val now = UptimeClock.nowSeconds()
        // Without timeJson or the key, payFree becomes 0.0, which blocks the countdown below.
        val payFree = msgReader.timeJson?.optDouble("pay_free", 0.0) ?: 0.0
        val unixExpire = msgReader.timeJson?.optLong("profit_expire_unix")
        // The counter is set only when expiry is positive, after now, and pay_free is positive;
        // for example expire 1000 and now 940 give 60 seconds. Otherwise remainingSeconds keeps
        // its earlier value.
        if ((unixExpire ?: 0) > 0L && (unixExpire ?: 0) > now
            && payFree > 0) {
            val remain = ((unixExpire ?: 0) - now)
            if (remain > 0) {
                remainingSeconds = remain
            }
        }
        // This also runs when nothing was set, so it shows the kept value, or clears the text when
        // the value is 0.
        startCountdown()
    }

    fun setUserInfo(userInfo: UserInfo?) {
        val avatarUrl = userInfo?.avatar
        (findViewById(R.id.user_avatar) as AvatarView).setAvatar(avatarUrl)
    }

    /**
     * Zero or below clears the text. For example, 42 renders "42‘s " in a colored span, then the
     * bonus string, a space, and a one-space slot drawn as a gem image.
     */
    fun showCountdown(counts: Long) {
        if (counts <= 0) {
            earnTipsText?.setText("")
            return
        }
        val secondsStr = "${counts}‘s "
        val span = SpannableStringBuilder()
        span.append(secondsStr, ForegroundColorSpan(Color.parseColor("#FF315C")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.append(resources.getString(R.string.lago_chat_earn_bonus_tips))
        span.append(" ")
        span.append(" ", ImageSpan(context, R.drawable.lago_asset_ic_gem_14dp), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        earnTipsText?.setText(span)
    }

    fun startCountdown() {
        // Disposing first stops a second ticker from decrementing the same counter twice per
        // second.
        disposeCountdown(countdownDisposable)
        showCountdown(remainingSeconds)
        // The first tick comes after 1 second and then every second on the main thread; the
        // current value is already shown by the call above.
        countdownDisposable = Observable.interval(1, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (remainingSeconds > 0) {
                    remainingSeconds -= 1
                    showCountdown(remainingSeconds)
                } else {
                    // At zero the ticker disposes itself. The field is already assigned, since
                    // ticks start a second after subscribe.
                    disposeCountdown(countdownDisposable)
                }
            }, RxExtensions.getEmptyErrorConsumer())
    }

    fun disposeCountdown(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**
     * Resumes only when seconds remain and no live ticker exists.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val current = countdownDisposable
        if (remainingSeconds > 0 && (current == null || current.isDisposed)) {
            startCountdown()
        }
    }

    override fun onDetachedFromWindow() {
        // Disposed before super, so no tick updates the text after detach; remainingSeconds is
        // kept for resuming.
        disposeCountdown(countdownDisposable)
        super.onDetachedFromWindow()
    }
}
