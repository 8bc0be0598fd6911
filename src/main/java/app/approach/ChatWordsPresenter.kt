/*
 * Drives the chat-to-earn popup binding once onPopupClosed runs: it wires the input's send action,
 * fills the conversation view, shows quick phrases from StrategyChatManager, and plays a gesture
 * hint. The hint is shown at most once per calendar day, using a timestamp kept in the GameStorage
 * MMKV store. Both the typed and the phrase paths log their source and hand the text to
 * dismissAndSend.
 */
package app.approach

import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.analytics.PickupEventLogger
import app.language.LanguageUtils
import app.storage2.GameStorage
import app.time2.CalendarDates
import app.ui.binding2.ApproachChatToEarnGuideBinding
import com.soldavik.android.R
import com.tencent.mmkv.MMKV
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class ChatWordsPresenter(fragment: ApproachCalvoVanDialog, binding: ApproachChatToEarnGuideBinding)
    : BaseBindingPopup<ApproachChatToEarnGuideBinding>(fragment, binding) {

    override fun onPopupClosed() {
        super.onPopupClosed()
        binding.run {
            // Only IME_ACTION_SEND is consumed; text that is blank after trimText still consumes
            // the action but sends nothing.
            inputEdit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val msg = trimText(inputEdit.text)
                    if (msg.isNotEmpty()) {
                        PickupEventLogger.logFemalePickupNewPopupSend("edit_send")
                        dismissAndSend(msg)
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            conversation.setUserInfo(popupInfo)
            conversation.setMsg(extras)
            // Binds an empty phrase list first, so the group is cleared before the stream's first
            // emission.
            showWords(this, listOf())
            // Disposed at the fragment's ON_DESTROY; each emission maps every word to its text in
            // the current language and rebinds the whole group.
            StrategyChatManager.observeQuickWords()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe { words ->
                    val newWords = words.map { it.getText(LanguageUtils.getCurrentLanguageCode()) }
                    showWords(this, newWords)
                }
            // A missing key reads as 0, which forces the gesture to play.
            val gesturePlayAt = getPrefs().getLong("chat_earn_popup_gesture", 0)
            // Plays when there is no stored time, or the stored time is not the same day in
            // this zone.
            val shouldPlay = gesturePlayAt <= 0 || !CalendarDates.isSameDay(gesturePlayAt, System.currentTimeMillis())
            if (shouldPlay) {
                val anim = AnimationUtils.loadAnimation(activity, R.anim.lago_chat_earn_gesture_anim)
                gesture.startAnimation(anim)
                // Hides the hint after 3000 ms whether or not the animation has finished.
                gesture.postDelayed({ hideGesture(this) }, 3_000)
            } else {
                gesture.visibility = View.GONE
            }
            // 记录日期. 后续同一天不显示手势了
            getPrefs().putLong("chat_earn_popup_gesture", System.currentTimeMillis())
        }
    }

    private fun showWords(binding: ApproachChatToEarnGuideBinding, words: List<String>) {
        binding.words.bindWordsToGroup(
            words,
            View.OnClickListener {
                onPhraseClick(it)
            }
        )
    }

    fun getPrefs(): MMKV {
        return GameStorage.getStore()
    }

    private fun hideGesture(binding: ApproachChatToEarnGuideBinding) {
        binding.gesture.run {
            clearAnimation()
            visibility = View.GONE
        }
    }

    private fun onPhraseClick(view: View) {
        // Views that are not TextViews are ignored, so nothing is logged or sent.
        if (view !is TextView) return
        PickupEventLogger.logFemalePickupNewPopupSend("phrases_send")
        // A null text is sent as an empty string.
        val msg = view.text?.toString() ?: ""
        dismissAndSend(msg)
    }

}
