/*
 * Lets a guide popup send a message either by typing it or by tapping a quick phrase, and each
 * path ends in dismissAndSend. When the base popup calls onPopupClosed, the code attaches the
 * keyboard send listener and fills the conversation view from popupInfo and extras. It then clears
 * the phrase slots and subscribes to StrategyChatManager.observeQuickWords. Every emission rebinds
 * the phrases in the current language, and the subscription ends at the fragment's ON_DESTROY.
 */
package app.approach

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.ui.binding2.CalvoVanGuideBinding
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.analytics.PickupEventLogger
import app.language.LanguageUtils

class ApproachGuidePresenter(fragment: ApproachCalvoVanDialog, binding: CalvoVanGuideBinding) :
    BaseBindingPopup<CalvoVanGuideBinding>(fragment, binding) {
    override fun onPopupClosed() {
        super.onPopupClosed()
        val binding = binding
        // Only IME_ACTION_SEND is consumed, and it returns true even when the trimmed text is
        // empty, so an empty send does nothing. Other actions return false so the default editor
        // handling still runs.
        binding.inputEdit.setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val trim = trimText(binding.inputEdit.text)
                if (trim.isNotEmpty()) {
                    PickupEventLogger.logFemalePickupNewPopupSend("edit_send")
                    dismissAndSend(trim)
                }
                return@OnEditorActionListener true
            }
            false
        })
        binding.conversation.setUserInfo(popupInfo)
        binding.conversation.setMsg(extras)
        // Binds no phrases before observeQuickWords first emits, so the phrase views never show
        // stale text from an earlier binding.
        bindPhrases(binding, emptyList())
        StrategyChatManager.observeQuickWords()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
            .subscribe { phrases ->
                val words: MutableList<String> = ArrayList(phrases.size)
                for (phrase in phrases) {
                    // The language code is read again on every emission, so a later emission picks
                    // up a changed app language.
                    words.add(phrase.getText(LanguageUtils.getCurrentLanguageCode()))
                }
                bindPhrases(binding, words)
            }
    }

    fun bindPhrases(guide: CalvoVanGuideBinding, words: List<String>) {
        val includeWrapper = guide.words
        // One listener serves every phrase view: the tapped view's own text is what gets sent,
        // with an empty string if that text is null.
        includeWrapper.bindWordsToTextViews(words, View.OnClickListener { v: View? ->
            if (v is TextView) {
                PickupEventLogger.logFemalePickupNewPopupSend("phrases_send")
                dismissAndSend(v.getText()?.toString().orEmpty())
            }
        })
    }
}
