/*
 * Runs the team-room entry screen, where the player picks a mode, a magic option and a bet tier,
 * then creates a team, starts a single game or joins a team by id. One mutable TeamRoomData,
 * gameRequest, carries these choices. It is filled from tracker in onCreate, and checkbox
 * listeners change it and push it to teamViewModel. The selectedItem observer then mirrors it back
 * onto the checkboxes. Bet tiers come from teamViewModel's paged items, and canStartGame copies
 * the chosen tier's bets into gameRequest after a balance check. setupListeners needs both
 * bindings, so onCreateView creates them before calling it.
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
import app.ui.binding2.GameEntryOptionPropsBinding
import app.ui.binding2.GameEntryTeamBinding
import app.ui.feedback.LoadingIndicator
import app.ui.feedback.attachZoom
import app.viewmodel.StatsViewModel
import com.soldavik.android.R
import game.dialog.JoinTeamDialog
import game.room.TeamRoomData
import ralvitix.RalviTixManager
import router.DeepLinkRouter
import analytics.Analytics
import ui.toast.ToastUtil
import viewmodel.PagedItemViewModel

class TeamRoomFragment : BaseGameEntryFragment() {

    companion object {
        const val TAG = "GameEntryTeamFragment"
    }

    val walletViewModel: StatsViewModel by activityViewModels()
    val teamViewModel: PagedItemViewModel<TeamRoomData> by activityViewModels()

    /**
     * Holds the defaults used until tracker.loadRoomData in onCreate writes stored choices into
     * this same object. Listeners mutate it in place rather than replacing it.
     */
    val gameRequest = TeamRoomData(mode = 2, isCreate = true, bets = 10)
    var binding: GameEntryTeamBinding? = null
    var betPanelBinding: GameEntryOptionPropsBinding? = null
    val tracker: GameRulesStore = GameRulesStore("team_room")
    /**
     * This is true only while the selectedItem observer rewrites the checkboxes. The listeners
     * those writes trigger then skip saving to tracker, so mirroring state back does not count as
     * a user choice.
     */
    var updatingUi = false
    /**
     * Holds a team id read from the launching intent in onCreate. setupListeners joins that team
     * once and then clears the field.
     */
    var pendingTeamId: String? = null

    fun setupListeners() {
        binding?.apply {
            // 导航栏事件
            navBar.navBack.attachZoom(true).setOnClickListener {
                requireActivity().finish()
            }

            navBar.navBalance.navBalance.setOnClickListener {
                val uri = Uri.parse("gameapp://gameapp.example/recharge").buildUpon()
                uri.appendQueryParameter("from", "team_game")
                DeepLinkRouter.route(requireActivity(), uri.build())
                trackClick("add_cash")
            }

            navBar.navRule.attachZoom(true).setOnClickListener {
                Navigator.openUrl(requireActivity(), H5Links.rule2())
            }

            startButton.setOnClickListener {
                // Both start buttons wait for the RalviTixManager.startRecall callback before
                // acting. The callback checks isAdded because the fragment may have been detached
                // by the time it runs.
                RalviTixManager.startRecall(requireActivity()) {
                    if (isAdded) {
                        createTeam()
                    }
                }
            }

            singleButton.setOnClickListener {
                RalviTixManager.startRecall(requireActivity()) {
                    if (isAdded) {
                        createSingleGame()
                    }
                }
            }

            joinButton.setOnClickListener {
                showJoinDialog()
            }
        }

        betPanelBinding?.apply {

            optionMode1.setOnClickListener {
                betPanelBinding?.let {
                    it.checkboxMode1.isChecked = !it.checkboxMode1.isChecked
                    tracker.saveGameMode(gameRequest.mode)
                }
            }
            optionMode2.setOnClickListener {
                betPanelBinding?.let {
                    it.checkboxMode2.isChecked = !it.checkboxMode2.isChecked
                    tracker.saveGameMode(gameRequest.mode)
                }
            }
            optionMagic.setOnClickListener {
                betPanelBinding?.let {
                    it.checkboxMagic.isChecked = !it.checkboxMagic.isChecked
                    tracker.saveGameMagic(gameRequest.magic)
                }
            }

            // The two mode checkboxes act as a radio pair. Checking mode 1 sets mode = 1 and
            // publishes it; the observer then unchecks mode 2, and that listener leaves it
            // unchecked because mode is no longer 2. If the user unchecks the current mode's box
            // directly, the else branch re-checks it, because mode still equals that value.
            checkboxMode1.setOnCheckedChangeListener { checkBox, isChecked ->
                if (isChecked) {
                    gameRequest.mode = 1
                    if (!updatingUi) tracker.saveGameMode(gameRequest.mode)
                    teamViewModel.setSelectedItem(gameRequest)
                } else {
                    checkBox.isChecked = gameRequest.mode == 1
                }
            }

            checkboxMode2.setOnCheckedChangeListener { checkBox, isChecked ->
                if (isChecked) {
                    gameRequest.mode = 2
                    if (!updatingUi) tracker.saveGameMode(gameRequest.mode)
                    teamViewModel.setSelectedItem(gameRequest)
                } else {
                    checkBox.isChecked = gameRequest.mode == 2
                }
            }

            // Magic is a plain toggle, so both states are copied into the request and published.
            checkboxMagic.setOnCheckedChangeListener { _, isChecked ->
                gameRequest.magic = isChecked
                if (!updatingUi) tracker.saveGameMagic(gameRequest.magic)
                teamViewModel.setSelectedItem(gameRequest)
            }
        }

        walletViewModel.totalPoints.observe(viewLifecycleOwner) {
            binding?.navBar?.navBalance?.tvBalance?.text = TextFormatter.formatCompactNumber(it ?: 0L)
        }

        // This writes the shared request back onto the checkboxes. It turns updatingUi on around
        // the writes so the listeners they trigger do not save to tracker.
        teamViewModel.selectedItem.observe(viewLifecycleOwner) { selectedItem ->
            updatingUi = true
            betPanelBinding?.let {
                it.checkboxMode1.isChecked = selectedItem.mode == 1
                it.checkboxMode2.isChecked = selectedItem.mode == 2
                it.checkboxMagic.isChecked = selectedItem.magic
            }
            updatingUi = false
        }
        observeBetControls()

        // Publishing the loaded request before fetching items makes the checkboxes show the stored
        // choices right away.
        teamViewModel.setSelectedItem(gameRequest)
        teamViewModel.fetchAllItems()

        // Joins the team once if the intent gave a non-empty id. Clearing the field stops a later
        // call to setupListeners, after the view is recreated, from joining the same team again.
        pendingTeamId?.let {
            if (pendingTeamId?.isNotEmpty() == true) {
                joinTeam(pendingTeamId!!)
                pendingTeamId = null
            }
        }
        Analytics.trackPageView("team_room", getPageFrom())
        ClickSoundListener.attachRecursively(binding?.root)
    }

    fun trackClick(clickId: String) {
        Analytics.trackEvent(clickId, "team_room")
    }


    fun observeBetControls() {
        binding?.apply {
            minusBet.attachZoom(true).setOnClickListener { teamViewModel.selectPrevious() }
            plusBet.attachZoom(true).setOnClickListener { teamViewModel.selectNext() }
        }
        // navState is a pair of booleans that enables the minus and plus buttons at the ends of
        // the tier list.
        teamViewModel.navState.observe(viewLifecycleOwner) { (canPrev, canNext) ->
            binding?.minusBet?.isEnabled = canPrev
            binding?.plusBet?.isEnabled = canNext
        }
        // Either a new index or a new item list can change currentItem, so both refresh the
        // labels.
        teamViewModel.selectedIndex.observe(viewLifecycleOwner) { updateTeamInfo() }
        teamViewModel.items.observe(viewLifecycleOwner) { updateTeamInfo() }
    }

    fun createTeam() {
        if (!canStartGame()) {
            return
        }
        trackClick("create")
        LoadingIndicator.showLoadingCancellable(requireActivity())
        // The copy marked as a created, non-single team is what tracker records as the basic
        // rules.
        val requestData = gameRequest.copy(isCreate = true, single = false)
        tracker.saveBasicRules(requestData)
        gameEngine?.startLudoTeam(gameRequest) { created ->
            if (!isAdded) {
                return@startLudoTeam
            }
            LoadingIndicator.dismissLoading(requireActivity())
            if (created) {
                closeFragment()
            }
        }
    }

    /**
     * Joining sends a copy with the given teamId and isCreate = false, so gameRequest keeps its
     * create defaults. A failed join shows an error toast and the screen stays open.
     */
    fun joinTeam(teamId: String) {
        val requestData = gameRequest.copy(teamId = teamId, isCreate = false, single = false)
        LoadingIndicator.showLoadingCancellable(requireActivity())
        gameEngine?.startLudoTeam(requestData) { created ->
            if (!isAdded) {
                return@startLudoTeam
            }
            LoadingIndicator.dismissLoading(requireActivity())
            if (created) {
                closeFragment()
            } else {
                ToastUtil.showToastResource(requireActivity(), R.string.web_loading_error)
            }
        }
    }

    /**
     * The dialog's listener routes the entered id straight into joinTeam. Attaching it to
     * childFragmentManager ties its lifetime to this fragment.
     */
    fun showJoinDialog() {
        trackClick("join")
        val dialog = JoinTeamDialog()
        dialog.title = getString(R.string.ludo_game_join_team)
        dialog.teamIdListener = (object : JoinTeamDialog.OnTeamIdListener {
            override fun onRoomJoined(teamId: String) {
                joinTeam(teamId)
            }
        })
        dialog.show(childFragmentManager, "GameJoinTeamDialog")
    }

    /**
     * This follows the same path as createTeam but marks the copy as single. It also shows an
     * error toast when starting fails.
     */
    fun createSingleGame() {
        if (!canStartGame()) {
            return
        }
        trackClick("single")
        LoadingIndicator.showLoadingCancellable(requireActivity())
        val requestData = gameRequest.copy(isCreate = true, single = true)
        tracker.saveBasicRules(requestData)
        gameEngine?.startLudoTeam(requestData) { created ->
            if (!isAdded) {
                return@startLudoTeam
            }
            LoadingIndicator.dismissLoading(requireActivity())
            if (created) {
                closeFragment()
            } else {
                ToastUtil.showToastResource(requireActivity(), R.string.web_loading_error)
            }
        }
    }


    /**
     * Does nothing until teamViewModel has a current item, for example before fetchAllItems
     * delivers data.
     */
    fun updateTeamInfo() {
        val item = teamViewModel.currentItem ?: return
        binding?.apply {
            tvMinimum.text = item.assetMinValue.toString()
            tvBetsNum.text = item.bets.toString()
        }
    }

    /**
     * A missing balance counts as 0. For example, with a balance of 50 and an assetMinValue of
     * 100, the insufficient-balance dialog opens and the start is refused. With a balance of 100
     * the check passes, because it compares with less-than.
     */
    fun canStartGame(): Boolean {
        val item = teamViewModel.currentItem ?: return false
        val balance = walletViewModel.totalPoints.value ?: 0L

        if (balance < item.assetMinValue) {
            showInsufficientBalanceDialog(item.assetMinValue)
            return false
        }

        // Copying the tier's bets here means every successful start request carries the tier
        // chosen with the minus and plus buttons.
        gameRequest.bets = item.bets
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as owner removes the callback when the fragment is destroyed.
        // While it is registered, back finishes the activity with its transition.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finishAfterTransition()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.loadRoomData(gameRequest)
        pendingTeamId = GameEntryKeys.getTeamId(requireActivity().intent, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GameEntryTeamBinding.inflate(inflater, container, false)
        // The option panel views live inside the team layout, so the second binding binds to the
        // same root instead of inflating again.
        betPanelBinding = GameEntryOptionPropsBinding.bind(binding!!.root)
        setupListeners()
        return binding!!.root
    }

    /**
     * This also drops betPanelBinding, which onDestroyView leaves set.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
        betPanelBinding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The wallet refresh is restarted on every resume, so the balance shown can change after
        // returning from recharge.
        walletViewModel.observeUpdates()
    }
}
