/*
 * Builds the public-room match entry screen around one mutable GameRoomData, `settings`. The
 * object is seeded from stored rules, then overwritten from the launch intent's URI and any
 * auto-match request. The checkboxes edit it and push it into the shared paged view model, whose
 * selected item is mirrored back onto the checkboxes. Starting a match checks the wallet balance
 * against the current tier's minimum, saves the rules and hands the settings to `gameEngine`. The
 * order matters: onCreate fills `settings` before onCreateView, and setupListeners registers every
 * observer before it pushes the settings and replays a pending request.
 */
package app.gameentry

import game.room.*
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import app.click.ClickSoundListener
import app.common.Navigator
import app.common.TextFormatter
import app.h5.H5Links
import app.ui.feedback.LoadingIndicator
import app.ui.feedback.attachZoom
import app.viewmodel.StatsViewModel
import app.ui.binding2.GameEntryOptionPropsBinding
import app.ui.binding2.LudoGameEntryBinding
import com.soldavik.android.R
import ralvitix.RalviTixManager
import game.room.GameRoomData
import game.room.MatchConstants.MatchModes
import game.room.RoomEnterData
import router.DeepLinkRouter
import analytics.Analytics
import ui.toast.ToastUtil
import viewmodel.PagedItemViewModel

/**
 * 游戏面板
 */
class MatchEntryFragment : BaseGameEntryFragment() {

    companion object {
        const val TAG = "GameMatchEntryFragment"
    }

    private var binding: LudoGameEntryBinding? = null
    /**
     * Binds the option panel inside the same root view as `binding`; it serves the mode and magic
     * controls.
     */
    private var sideBinding: GameEntryOptionPropsBinding? = null
    /**
     * Auto-match request read in onCreate and consumed once at the end of setupListeners, then
     * cleared so a recreated view does not replay it.
     */
    private var pendingRequest: RoomEnterData? = null

    // Set while the UI mirrors the selected room, so the listeners do not save the rules back
    private var updatingUi = false

    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view.
     */
    private val walletViewModel: StatsViewModel by activityViewModels()
    private val matchViewModel: PagedItemViewModel<GameRoomData> by activityViewModels()

    /**
     * "public_room" is also the page name sent to Analytics.
     */
    private val tracker = GameRulesStore("public_room")
    /**
     * Shared by every listener below; each edit is pushed to `matchViewModel` through
     * setSelectedItem.
     */
    private val settings = GameRoomData(2, true, 10, 2)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as lifecycle owner, so the back callback is removed with
        // it; back ends the whole activity rather than popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finishAfterTransition()
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rules are loaded before the intent values are written, so those later writes win over
        // anything it sets.
        tracker.loadRoomRules(settings)
        applyUriParameters(GameEntryKeys.getIntentData(requireActivity().intent, true))
        // Only 2 or 4 are accepted for players (a request for 3 keeps the current count), while
        // bets, magic and mode are copied unconditionally.
        pendingRequest = GameEntryKeys.getAutoMatchData(requireActivity().intent, true)?.also { request ->
            if (request.players == 2 || request.players == 4) {
                settings.playerNumber = request.players
            }
            settings.bets = request.bets
            settings.magic = request.magic
            settings.mode = MatchModes.parseMode(request.mode)
        }

        // The guide flag launches the guide straight from onCreate, before any view exists.
        if (GameEntryKeys.isGuide(requireActivity().intent, true)) {
            loadEngine()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LudoGameEntryBinding.inflate(inflater, container, false)
        sideBinding = GameEntryOptionPropsBinding.bind(binding!!.root)
        setupListeners()
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        sideBinding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        walletViewModel.observeUpdates()
    }

    private fun trackClick(clickId: String) {
        Analytics.trackClick(clickId, "public_room")
    }

    /**
     * Each key is applied only when present; a `players` value that is non-numeric or other than 2
     * or 4 is ignored. An unparsable `magic` and a bad `mode` both fall back to the current value.
     */
    private fun applyUriParameters(uri: Uri?) {
        if (uri == null) return
        val names = uri.queryParameterNames
        if (names.contains("players")) {
            val num = uri.getQueryParameter("players")?.toIntOrNull()
            if (num == 2 || num == 4) {
                settings.playerNumber = num
            }
        }
        if (names.contains("magic")) {
            settings.magic = uri.getBooleanQueryParameter("magic", settings.magic)
        }
        if (names.contains("mode")) {
            settings.mode = MatchModes.parseMode(uri.getQueryParameter("mode"), settings.mode)
        }
    }

    /**
     * Shows the current tier's minimum asset and bet; it does nothing until both a current item
     * and a view exist.
     */
    private fun updateSummary() {
        val currentItem = matchViewModel.currentItem ?: return
        val localBinding = binding ?: return
        localBinding.tvMinimum.text = currentItem.assetMin.toString()
        localBinding.tvBetsNum.text = currentItem.bets.toString()
    }

    private fun bindBetControls() {
        binding?.minusBet?.let { it.attachZoom(true).setOnClickListener { matchViewModel.selectPrevious() } }
        binding?.plusBet?.let { it.attachZoom(true).setOnClickListener { matchViewModel.selectNext() } }
        // The first value of the pair enables the minus button, the second enables the plus
        // button.
        matchViewModel.navState.observe(viewLifecycleOwner) { nav ->
            binding?.minusBet?.isEnabled = nav.first
            binding?.plusBet?.isEnabled = nav.second
        }
        matchViewModel.selectedIndex.observe(viewLifecycleOwner) { updateSummary() }
        matchViewModel.items.observe(viewLifecycleOwner) { updateSummary() }
    }

    private fun setupListeners() {
        binding?.navBar?.navBack?.let { it.attachZoom(true).setOnClickListener { requireActivity().finish() } }

        // Opens the recharge deep link, tagged with from=match so the target knows the source.
        binding?.navBar?.navBalance?.navBalance?.setOnClickListener {
            val builder = Uri.parse("gameapp://app.example/recharge").buildUpon()
            builder.appendQueryParameter("from", "match")
            DeepLinkRouter.open(requireActivity(), builder.build())
            trackClick("add_cash")
        }

        binding?.navBar?.navRule?.let { btnRule ->
            btnRule.attachZoom(true).setOnClickListener {
                Navigator.openUrl(requireActivity(), H5Links.rule())
            }
        }

        binding?.start?.setOnClickListener {
            // The recall callback can arrive after the fragment has left its activity, so the
            // match starts only while it is still added.
            RalviTixManager.startRecall(requireActivity()) {
                if (isAdded && !isDetached) {
                    startMatch()
                }
            }
        }

        // The pair acts like radio buttons. An uncheck is undone unless `settings` already holds
        // another count. Example: tapping 4p sets playerNumber to 4, the observer then unchecks
        // 2p, and this branch leaves it unchecked because 4 != 2.
        binding?.checkbox2p?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settings.playerNumber = 2
                if (!updatingUi) {
                    tracker.saveGamePlayers(2)
                }
                matchViewModel.setSelectedItem(settings)
            } else {
                buttonView.isChecked = settings.playerNumber == 2
            }
            updateTwoPlayerUi(buttonView.isChecked)
        }
        binding?.checkbox4p?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settings.playerNumber = 4
                if (!updatingUi) {
                    tracker.saveGamePlayers(4)
                }
                matchViewModel.setSelectedItem(settings)
            } else {
                buttonView.isChecked = settings.playerNumber == 4
            }
            updateFourPlayerUi(buttonView.isChecked)
        }
        // Tapping a row toggles its checkbox, whose change listener updates `settings`
        // synchronously first, so the save here stores the new value.
        sideBinding?.run {
            optionMode1.setOnClickListener {
                checkboxMode1.isChecked = !checkboxMode1.isChecked
                tracker.saveGameMode(settings.mode)
            }
            optionMode2.setOnClickListener {
                checkboxMode2.isChecked = !checkboxMode2.isChecked
                tracker.saveGameMode(settings.mode)
            }
            optionMagic.setOnClickListener {
                checkboxMagic.isChecked = !checkboxMagic.isChecked
                tracker.saveGameMagic(settings.magic)
            }
        }

        sideBinding?.checkboxMode1?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settings.mode = 1
                if (!updatingUi) {
                    tracker.saveGameMode(settings.mode)
                }
                matchViewModel.setSelectedItem(settings)
            } else {
                buttonView.isChecked = settings.mode == 1
            }
        }
        sideBinding?.checkboxMode2?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                settings.mode = 2
                if (!updatingUi) {
                    tracker.saveGameMode(settings.mode)
                }
                matchViewModel.setSelectedItem(settings)
            } else {
                buttonView.isChecked = settings.mode == 2
            }
        }
        // Magic is a plain toggle with no re-check.
        sideBinding?.checkboxMagic?.setOnCheckedChangeListener { _, isChecked ->
            settings.magic = isChecked
            if (!updatingUi) {
                tracker.saveGameMagic(settings.magic)
            }
            matchViewModel.setSelectedItem(settings)
        }

        // `updatingUi` suppresses persistence while these programmatic setChecked calls fire the
        // listeners above; those listeners still push `settings` back to the view model.
        matchViewModel.selectedItem.observe(viewLifecycleOwner) { room ->
            updatingUi = true
            binding?.checkbox2p?.isChecked = room.playerNumber == 2
            binding?.checkbox4p?.isChecked = room.playerNumber == 4
            updateTwoPlayerUi(binding?.checkbox2p?.isChecked == true)
            updateFourPlayerUi(binding?.checkbox4p?.isChecked == true)
            sideBinding?.checkboxMode1?.isChecked = room.mode == 1
            sideBinding?.checkboxMode2?.isChecked = room.mode == 2
            sideBinding?.checkboxMagic?.isChecked = room.magic
            updatingUi = false
        }

        // A null balance is shown as 0.
        walletViewModel.totalPoints.observe(viewLifecycleOwner) { points ->
            binding?.navBar?.navBalance?.tvBalance?.text =
                TextFormatter.formatCompactNumber(points ?: 0L)
        }

        bindBetControls()
        // Runs after all observers are attached, so the first selection and fetched items reach
        // updateSummary and the checkboxes.
        matchViewModel.setSelectedItem(settings)
        matchViewModel.fetchRecentItems()

        Analytics.trackPage("public_room", getPageFrom())
        ClickSoundListener.attachRecursively(binding?.root)

        // The pending request is replayed only now, once the view and its observers exist.
        pendingRequest?.let {
            resumePendingRequest(it)
            pendingRequest = null
        }
    }

    private fun updateTwoPlayerUi(checked: Boolean) {
        binding?.option2p?.isEnabled = checked
        binding?.checkbox2pText?.isEnabled = checked
        binding?.checkbox2pArrow?.visibility = if (checked) View.VISIBLE else View.GONE
    }

    private fun updateFourPlayerUi(checked: Boolean) {
        binding?.option4p?.isEnabled = checked
        binding?.checkbox4pText?.isEnabled = checked
        binding?.checkbox4pArrow?.visibility = if (checked) View.VISIBLE else View.GONE
    }

    /**
     * An unknown balance counts as 0. Example: balance 500 against assetMin 1000 shows the dialog
     * and starts nothing. The tier's bet is copied into `settings` before the rules are saved.
     */
    private fun startMatch() {
        trackClick("start")
        val currentItem = matchViewModel.currentItem ?: return
        val balance = walletViewModel.totalPoints.value ?: 0L
        if (balance < currentItem.assetMin) {
            showInsufficientBalanceDialog(currentItem.assetMin)
            return
        }
        settings.bets = currentItem.bets
        tracker.saveRoomRules(settings)
        startGame(settings)
    }

    /**
     * Unlike startMatch, this blocks only when the balance is known, and it compares against the
     * request's bets. Anchor requests take a separate engine entry; other requests are converted
     * to room data.
     */
    private fun resumePendingRequest(request: RoomEnterData) {
        val balance = walletViewModel.totalPoints.value ?: 0L
        if (walletViewModel.totalPoints.value != null && balance < request.bets) {
            showInsufficientBalanceDialog(request.bets)
            return
        }
        if (request.isAnchor) {
            startGameFromRequest(request)
        } else {
            startGame(request.toRoomData())
        }
    }

    /**
     * The guide result closes the fragment on success and shows a toast on failure; a late result
     * after detaching is dropped before the loading indicator is touched.
     */
    private fun loadEngine() {
        LoadingIndicator.showLoadingCancellable(requireActivity())
        gameEngine?.startLudoGuide { success ->
            if (!isAdded || isDetached) return@startLudoGuide
            LoadingIndicator.dismissLoading(requireActivity())
            if (success) {
                closeFragment()
            } else {
                ToastUtil.showToastResource(requireActivity(), R.string.web_loading_error)
            }
        }
    }

    /**
     * The parameter shadows the `settings` field, so resumePendingRequest can start a room built
     * from the request without altering the screen's settings.
     */
    private fun startGame(settings: GameRoomData) {
        LoadingIndicator.showLoadingCancellable(requireActivity())
        gameEngine?.startLudoMatch(settings) { success ->
            if (!isAdded || isDetached) return@startLudoMatch
            LoadingIndicator.dismissLoading(requireActivity())
            if (success) {
                closeFragment()
            } else {
                ToastUtil.showToastResource(requireActivity(), R.string.web_loading_error)
            }
        }
    }

    /**
     * Same loading, close and toast flow as startGame, but the raw request goes to the anchor
     * match entry.
     */
    private fun startGameFromRequest(request: RoomEnterData) {
        LoadingIndicator.showLoadingCancellable(requireActivity())
        gameEngine?.startAnchorLudoMatch(request) { success ->
            if (!isAdded || isDetached) return@startAnchorLudoMatch
            LoadingIndicator.dismissLoading(requireActivity())
            if (success) {
                closeFragment()
            } else {
                ToastUtil.showToastResource(requireActivity(), R.string.web_loading_error)
            }
        }
    }
}
