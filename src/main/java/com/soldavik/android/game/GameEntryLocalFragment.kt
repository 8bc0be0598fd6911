/*
 * Drives the setup screen for an offline local match, where the user picks a player count, player
 * names and one of two modes, then starts a match or loads a saved record. In onCreate, settings
 * are first filled from the rules store, then overridden by the last local record, with default
 * name strings as a fallback. The activity-scoped view model holds the player count and the
 * settings object, and observers on those two live values keep the checkboxes, name masks and
 * icons in sync. Starting a match copies the view-model count and the typed names into settings,
 * hands them to the game engine, then stores them.
 */
package com.soldavik.android.game

import game.room.*
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import app.click.ClickSoundListener
import app.common.ClickUtils
import app.gameentry.BaseGameFragment
import app.gameentry.GameEntryKeys
import app.gameentry.GameRulesStore
import app.gameentry.LocalRecordStore
import app.ui.binding2.GameEntryOptionModeBinding
import app.ui.binding2.LudoGameEntryLocalBinding
import app.ui.feedback.LoadingIndicator
import com.soldavik.android.R
import com.soldavik.android.game.engine.GameEngine
import game.dialog.GameLocalRecordDialogFragment
import game.room.GameLocalRoomData
import analytics.Analytics
import viewmodel.GridSpanViewModel

class GameEntryLocalFragment : BaseGameFragment() {

    companion object {
        const val TAG = "GameEntryLocalFragment"
    }

    private var binding: LudoGameEntryLocalBinding? = null
    private var optionBinding: GameEntryOptionModeBinding? = null
    private val viewModel by activityViewModels<GridSpanViewModel>()
    /**
     * A single mutable settings instance is shared by every listener here and passed by reference
     * to the view model and the engine, so mode and name changes made anywhere show up in all of
     * them.
     */
    private val settings = GameLocalRoomData(2, true)
    private var launchSource: String? = null
    private val analytics: GameRulesStore = GameRulesStore("offline_room")

    override fun onDismissHook() {
        // Names are joined with commas, so ["Ann", "Bo"] is reported as "Ann,Bo".
        Analytics.reportPlayerNames("offline_room", settings.names.joinToString(","))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: stored rules load first and the last record overrides them. A record's
        // player count is applied only when it is 1 to 4, so a record holding 5 keeps the stored
        // count.
        analytics.loadRoomSettings(settings)
        val last = LocalRecordStore.lastRecord
        last?.let {
            settings.setModeValue(it.getModeValue())
            if (it.getPlayersValue() in 1..4) {
                settings.setPlayersValue(it.getPlayersValue())
            }
            settings.setNames(it.getNamesValue())
        }

        // Ensure names are initialized if settings are empty (fallback to default strings)
        if (settings.getNamesValue().isEmpty()) {
            val n1 = getString(R.string.ludo_game_entry_choose_name_1)
            val n2 = getString(R.string.ludo_game_entry_choose_name_2)
            val n3 = getString(R.string.ludo_game_entry_choose_name_3)
            val n4 = getString(R.string.ludo_game_entry_choose_name_4)
            settings.setNames(listOf(n1, n2, n3, n4))
        }

        // Initialize player count in ViewModel
        viewModel.spanCount.value = settings.getPlayersValue()

        // Read the launch source from the activity intent
        launchSource = GameEntryKeys.parseLaunchSource(requireActivity().intent, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val _binding = LudoGameEntryLocalBinding.inflate(inflater, container, false)
        binding = _binding
        // The mode option views are bound from the same root view, so both bindings point into one
        // inflated layout.
        optionBinding = GameEntryOptionModeBinding.bind(_binding.root)
        setupViews()
        return _binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        this.binding = null
        this.optionBinding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers and collectPlayerNames reach the binding through safe calls, so after this
        // point they do nothing instead of touching a destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    private fun startGame() {
        // The count comes from the view model, falling back to its default when unset. Settings
        // are stored right after launchGame is called, before the engine's callback reports
        // success or failure.
        settings.setPlayersValue(viewModel.getSpanCountOrDefault())
        settings.setNames(collectPlayerNames())
        trackClick("start")
        launchGame(settings)
        analytics.saveRoomSettings(settings)
    }

    private fun isSupported(): Boolean {
        val _activity = requireActivity()
        return !ClickUtils.checkLogin(_activity)
    }

    fun trackClick(clickId: String) {
        Analytics.trackClick(clickId, "offline_room")
    }

    private fun setupViews() {
        val _binding = binding
        val _options = optionBinding

        _binding?.apply {
            start.setOnClickListener {
                startGame()
            }
            load.setOnClickListener {
                showRecordDialog()
            }
            optionP2.setOnClickListener { setPlayerCount(2) }
            optionP3.setOnClickListener { setPlayerCount(3) }
            optionP4.setOnClickListener { setPlayerCount(4) }

            // Prefill the name inputs from the saved names
            if (settings.getNamesValue().isNotEmpty()) {
                val nameInputs = listOf(optionName1, optionName2, optionName3, optionName4)
                nameInputs.forEachIndexed { index, editText ->
                    settings.getNamesValue().getOrNull(index)
                        ?.let { if (it.isNotEmpty()) editText.setText(it) }
                }
            }
        }
        _options?.apply {
            optionMode1.setOnClickListener {
                optionBinding?.checkboxMode1?.let { it.isChecked = !it.isChecked }
            }
            optionMode2.setOnClickListener {
                optionBinding?.checkboxMode2?.let { it.isChecked = !it.isChecked }
            }
            // Each checkbox acts like a radio button. Checking it sets the mode, and pushing
            // settings to the view model makes the observer uncheck the other box. An uncheck is
            // reverted only when that box holds the current mode. For example, with mode 1 set,
            // unchecking box 1 re-checks it, while the observer unchecking box 2 leaves box 2
            // cleared.
            checkboxMode1.setOnCheckedChangeListener { button: CompoundButton, value: Boolean ->
                if (value) {
                    settings.setModeValue(1)
                    analytics.saveGameMode(settings.getModeValue())
                    viewModel.setData(settings)
                } else {
                    button.isChecked = settings.getModeValue() == 1
                }
            }
            checkboxMode2.setOnCheckedChangeListener { button: CompoundButton, value: Boolean ->
                if (value) {
                    settings.setModeValue(2)
                    analytics.saveGameMode(settings.getModeValue())
                    viewModel.setData(settings)
                } else {
                    button.isChecked = settings.getModeValue() == 2
                }
            }
        }

        viewModel.data.observe(viewLifecycleOwner) { value ->
            optionBinding?.apply {
                checkboxMode1.isChecked = value.getModeValue() == 1
                checkboxMode2.isChecked = value.getModeValue() == 2
            }
        }
        // This initial push makes the data observer set the checkboxes from the loaded mode.
        viewModel.setData(settings)

        viewModel.spanCount.observe(viewLifecycleOwner) { value ->
            binding?.apply {
                // A name slot is unmasked and enabled once the count reaches it. With a count of
                // 3, slot 3 shows and accepts input, while slot 4 stays masked and disabled.
                optionNameP3Mask.visibility = if (value >= 3) View.GONE else View.VISIBLE
                optionNameP4Mask.visibility = if (value >= 4) View.GONE else View.VISIBLE

                optionName3.isEnabled = value >= 3
                optionName4.isEnabled = value >= 4

                optionP2.isSelected = value == 2
                optionP3.isSelected = value == 3
                optionP4.isSelected = value == 4

                // With exactly 2 players the two icons swap images. Any other count restores the
                // default order.
                if (value == 2) {
                    optionChess2.setImageResource(R.drawable.ludo_game_entry_option_chess_3)
                    optionChess3.setImageResource(R.drawable.ludo_game_entry_option_chess_2)
                } else {
                    optionChess2.setImageResource(R.drawable.ludo_game_entry_option_chess_2)
                    optionChess3.setImageResource(R.drawable.ludo_game_entry_option_chess_3)
                }
            }
        }

        reportHidden()
        ClickSoundListener.attachRecursively(binding?.root)
    }


    private fun showRecordDialog() {
        trackClick("load")
        val dialog = GameLocalRecordDialogFragment()
        dialog.title = getString(R.string.ludo_game_local_records)
        // A picked record launches as is, without changing this fragment's settings or storing
        // them.
        dialog.recordListener = (object : GameLocalRecordDialogFragment.OnRecordSelectedListener {
            override fun onRecordSelected(data: GameLocalRoomData) {
                launchGame(data)
            }
        })
        dialog.show(childFragmentManager, "GameLocalRecordDialog")
    }

    private fun launchGame(data: GameLocalRoomData) {
        LoadingIndicator.showLoadingCancellable(requireActivity())

        val engine: GameEngine? = gameEngine
        engine?.startLocalMatch(data) { isSuccess ->
            if (!isAdded) return@startLocalMatch
            LoadingIndicator.dismissLoading(requireActivity())
            if (isSuccess) closeFragment()
        }
    }

    private fun collectPlayerNames(): MutableList<String> {
        // The result always has four entries when the view exists, and an empty field gets its
        // default string. For example, fields "Ann", "", "", "" give Ann followed by the default
        // names 2 to 4. If the view is gone, the list is empty.
        val list = ArrayList<String>()
        val _binding = binding
        _binding?.apply {
            list.add(if (optionName1.text.toString().isEmpty()) getString(R.string.ludo_game_entry_choose_name_1) else optionName1.text.toString())
            list.add(if (optionName2.text.toString().isEmpty()) getString(R.string.ludo_game_entry_choose_name_2) else optionName2.text.toString())
            list.add(if (optionName3.text.toString().isEmpty()) getString(R.string.ludo_game_entry_choose_name_3) else optionName3.text.toString())
            list.add(if (optionName4.text.toString().isEmpty()) getString(R.string.ludo_game_entry_choose_name_4) else optionName4.text.toString())
        }
        return list
    }

    private fun setPlayerCount(value: Int) {
        // Setting the count here triggers the spanCount observer, which updates the UI, and the
        // count is also stored through the rules store.
        viewModel.spanCount.value = value
        analytics.saveGamePlayers(value)
    }
}
