/*
 * Base fragment for game entry panels: it links to a host listener, lazily takes the game engine
 * from its activity, reads the launch source, closes itself, and shows an insufficient-balance
 * prompt that leads to recharge. The listener is picked up in onAttach, told when the fragment is
 * created and when it closes, and dropped in onDetach.
 */
package app.gameentry

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.soldavik.android.R
import com.soldavik.android.game.engine.GameEngine
import dialog2.TipDialog.TipDialogBuilder
import game.ludo.GameEngineProvider
import router.DeepLinkRouter

open class BaseGameEntryFragment : Fragment() {

    var callback: FragmentListener? = null

    /**
     * Filled lazily: while unset, the activity is asked through GameEngineProvider and the result
     * is stored. If the activity is not one, it stays null and is asked again on the next read.
     * Reading it needs an attached activity.
     */
    var gameEngine: GameEngine? = null
        get() = field ?: (requireActivity() as? GameEngineProvider)?.engine.also { field = it }

    /**
     * 统计来源
     */
    fun getPageFrom(): String {
        // Falls back to "other" when there is no activity or the launching intent has no PAGE_FROM
        // extra.
        return activity?.intent?.getStringExtra(GameEntryKeys.PAGE_FROM) ?: "other"
    }

    /**
     * 关闭当前的组局面板
     */
    open fun closeFragment() {
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .remove(this)
            .commitAllowingStateLoss()
        // Runs right after commit, which executes later, so the listener can hear of the dismissal
        // before the fragment is actually removed.
        callback?.onFragmentDismissed(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener set before attach is kept; the host is used only when it implements
        // FragmentListener.
        if (callback == null && context is FragmentListener) {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback?.onFragmentReady(this)
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    fun showInsufficientBalanceDialog(betAmount: Int) {
        val builder = TipDialogBuilder("EntryGameBalance", requireActivity()).apply {
            setTitleRes(R.string.ludo_game_insufficient_balance_title)
            setMessage(getString(R.string.ludo_game_insufficient_balance_tips, betAmount))
            setOkTextRes(R.string.ludo_game_recharge)
            setCancelVisible(false)
            setOkAction {
                // The dialog can outlive the fragment, and this guard keeps requireActivity from
                // throwing once it is detached.
                if (!isAdded || isDetached) return@setOkAction
                val uri = Uri.parse("gameapp://gameapp.example/recharge")
                val builder = uri.buildUpon()
                builder.appendQueryParameter("from", "match")
                DeepLinkRouter.open(requireActivity(), builder.build())
            }
        }

        builder.show()
    }
}
