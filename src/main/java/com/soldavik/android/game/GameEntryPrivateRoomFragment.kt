/*
 * A panel where the player sets up a private room and then either creates it or joins one by id.
 * In onCreate, saved match rules are loaded into roomConfig, and a room id is read from the
 * activity intent. The option rows and checkboxes change roomConfig, save each choice through
 * roomSettings and publish it to an activity-scoped view model. That view model's observer copies
 * the state back into the checkboxes. Creating and joining both go through
 * gameEngine?.startLudoPrivate with a cancellable loading indicator, and the panel closes on
 * success or shows a toast on failure.
 */
package com.soldavik.android.game

import game.room.*
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import analytics.Analytics
import app.ui.binding2.GameEntryOptionPropsBinding
import app.ui.binding2.PrivateRoomEntryBinding
import app.click.ClickSoundListener
import com.soldavik.android.R
import game.dialog.GameJoinRoomDialogFragment
import app.ui.feedback.LoadingIndicator
import app.gameentry.BaseGameFragment
import app.gameentry.GameEntryKeys
import app.gameentry.GameRulesStore
import ralvitix.RalviTixManager
import game.room.PrivateRoomData
import ui.toast.ToastUtil
import viewmodel.LiveDataViewModel

class GameEntryPrivateRoomFragment : BaseGameFragment() {

    companion object {
        const val TAG: String = "GameEntryPrivateRoomFragment"
    }

    /**
     * Scoped to the activity, so this data is shared with any other fragment of the same activity
     * that asks for it.
     */
    val viewModel: LiveDataViewModel<PrivateRoomData> by activityViewModels()
    var layoutBinding: PrivateRoomEntryBinding? = null
    var controlsBinding: GameEntryOptionPropsBinding? = null

    /**
     * Starts from these constructor values and is passed to roomSettings.loadMatchRules in
     * onCreate, before setupViews publishes it.
     */
    val roomConfig = PrivateRoomData(2, true)
    val roomSettings = GameRulesStore("private_room")

    // Set while the view model state is applied, so the checkbox listeners don't persist it again
    var updatingFromViewModel = false
    /**
     * Consumed once in setupViews and then cleared, so a later view recreation does not join the
     * same room again.
     */
    var pendingRoomId: String? = null

    val binding: PrivateRoomEntryBinding?
        get() = layoutBinding

    fun trackClick(clickId: String) {
        Analytics.reportClick(clickId, "private_room")
    }

    // The page stay reported when the panel is left is counted from the panel's creation.
    private val createdAt = android.os.SystemClock.elapsedRealtime()

    /**
     * elapsedRealtime is monotonic, so changes to the wall clock cannot make the duration
     * negative.
     */
    fun stayDuration(): Long = android.os.SystemClock.elapsedRealtime() - createdAt

    override fun onDismissHook() {
        Analytics.reportPageStay("private_room", stayDuration())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomSettings.loadMatchRules(roomConfig)
        // Runs before onCreateView, so both the loaded rules and the pending id are ready when
        // setupViews reads them.
        pendingRoomId = GameEntryKeys.getRoomId(requireActivity().intent, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layoutBinding = PrivateRoomEntryBinding.inflate(inflater, container, false)
        // The option controls are bound onto the same root, so both bindings refer to views in one
        // inflated tree.
        controlsBinding = GameEntryOptionPropsBinding.bind(layoutBinding!!.root)
        setupViews()
        return layoutBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        layoutBinding = null
        controlsBinding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layoutBinding = null
    }

    override fun onResume() {
        super.onResume()
    }

    fun setupViews() {
        binding?.apply {
            start.setOnClickListener {
                val activity = requireActivity()
                // The callback may arrive after the fragment is removed, so the isAdded check
                // keeps createRoom from calling requireActivity on a detached fragment.
                RalviTixManager.startRecall(activity) {
                    if (isAdded) {
                        createRoom()
                    }
                }
            }
            joinButton.setOnClickListener {
                showJoinRoomDialog()
            }
        }
        controlsBinding?.apply {
            optionMode1.setOnClickListener {
                // Setting isChecked runs the checked-change listener synchronously, so roomConfig
                // already holds the new mode when the next line saves it.
                checkboxMode1.isChecked = !checkboxMode1.isChecked
                roomSettings.saveGameMode(roomConfig.modeValue)
            }
            optionMode2.setOnClickListener {
                checkboxMode2.isChecked = !checkboxMode2.isChecked
                roomSettings.saveGameMode(roomConfig.modeValue)
            }
            optionMagic.setOnClickListener {
                checkboxMagic.isChecked = !checkboxMagic.isChecked
                roomSettings.saveGameMagic(roomConfig.isMagicValue)
            }

            // The two mode boxes act like radio buttons. Suppose mode is 2 and the user checks box
            // 1. Then mode becomes 1 and is published, the observer unchecks box 2, and box 2's
            // listener leaves it unchecked because 1 != 2.
            checkboxMode1.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    roomConfig.mode = 1
                    if (!updatingFromViewModel) {
                        roomSettings.saveGameMode(roomConfig.modeValue)
                    }
                    viewModel.setData(roomConfig)
                } else {
                    // Tapping the box of the current mode unchecks it, and this line checks it
                    // again, so one mode always stays selected.
                    checkboxMode1.isChecked = roomConfig.modeValue == 1
                }
            }

            checkboxMode2.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    roomConfig.mode = 2
                    if (!updatingFromViewModel) {
                        roomSettings.saveGameMode(roomConfig.modeValue)
                    }
                    viewModel.setData(roomConfig)
                } else {
                    checkboxMode2.isChecked = roomConfig.modeValue == 2
                }
            }

            // Magic is a plain toggle, so both states are stored and published.
            checkboxMagic.setOnCheckedChangeListener { _, isChecked ->
                roomConfig.magic = isChecked
                if (!updatingFromViewModel) {
                    roomSettings.saveGameMagic(roomConfig.isMagicValue)
                }
                viewModel.setData(roomConfig)
            }
        }

        viewModel.data.observe(viewLifecycleOwner) { data ->
            updatingFromViewModel = true
            controlsBinding?.apply {
                checkboxMode1.isChecked = data.modeValue == 1
                checkboxMode2.isChecked = data.modeValue == 2
                checkboxMagic.isChecked = data.isMagicValue
            }
            updatingFromViewModel = false
        }

        // Publishes the loaded config once, so the observer brings the checkboxes in line with it.
        viewModel.setData(roomConfig)

        if (!pendingRoomId.isNullOrEmpty()) {
            joinRoom(pendingRoomId!!)
            pendingRoomId = null
        }

        reportHidden()
        // Called after all listeners are set, so the click sound covers the whole inflated tree.
        ClickSoundListener.attachRecursively(binding?.root)
    }

    fun showJoinRoomDialog() {
        trackClick("join")
        val dialog = GameJoinRoomDialogFragment().apply {
            title = this@GameEntryPrivateRoomFragment.getString(R.string.ludo_game_join_room)
            joinListener = (object : GameJoinRoomDialogFragment.OnRoomJoinedListener {
                override fun onRoomJoined(roomId: String) {
                    joinRoom(roomId)
                }
            })
        }
        dialog.show(childFragmentManager, "GameJoinRoomDialogFragment")
    }

    fun createRoom() {
        trackClick("create")
        LoadingIndicator.showLoadingCancellable(requireActivity())
        // The current rules are saved before the engine call, so they persist even if creation
        // fails.
        roomSettings.saveMatchRules(roomConfig)
        gameEngine?.startLudoPrivate(roomConfig) { res: Boolean ->
            if (isAdded && !isDetached) {
                LoadingIndicator.dismissLoading(requireActivity())
                if (res) {
                    closeFragment()
                } else {
                    ToastUtil.showToastResource(
                        requireActivity(),
                        R.string.web_loading_error
                    )
                }
            }
        }
    }

    fun joinRoom(roomId: String) {
        // Works on a copy, so setting roomId and isCreate never leaks into roomConfig or the
        // shared view model. Joining does not save the rules.
        val config = roomConfig.copy()
        config.roomId = roomId
        config.isCreate = false
        LoadingIndicator.showLoadingCancellable(requireActivity())
        gameEngine?.startLudoPrivate(config) { res: Boolean ->
            if (isAdded && !isDetached) {
                LoadingIndicator.dismissLoading(requireActivity())
                if (res) {
                    closeFragment()
                } else {
                    ToastUtil.showToastResource(
                        requireActivity(),
                        R.string.web_loading_error
                    )
                }
            }
        }
    }
}
