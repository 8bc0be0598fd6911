/*
 * Runs an entry screen with two checkable tabs that switch between a private-room pane and an
 * offline/local pane, each hosted by a child fragment. The launch argument is read in onCreate
 * into offlineRoom and isPrivate, and these must be set before onCreateView calls setupListeners,
 * which picks the first tab from them. From then on isPrivate tracks the chosen tab:
 * selectRoomType keeps the tab widgets in line with it and updateRoomVisibility shows the matching
 * container and tells the child fragments. The nav bar opens the rules page, sends a recharge deep
 * link or finishes the activity, and the balance comes from the activity-scoped StatsViewModel.
 */
package app.gameentry

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.common.Navigator
import app.common.TextFormatter
import common.isClick
import app.h5.H5Links
import app.ui.binding2.EntryPrivateLocalBinding
import app.ui.feedback.attachZoom
import app.viewmodel.StatsViewModel
import com.soldavik.android.game.GameEntryLocalFragment
import com.soldavik.android.game.GameEntryPrivateRoomFragment
import router.DeepLinkRouter
import analytics.Analytics

class GameEntryFragment : BaseGameEntryFragment() {

    /**
     * Set in onCreateView and cleared when the view or fragment is destroyed, so every use goes
     * through safe calls.
     */
    var binding: EntryPrivateLocalBinding? = null
    /**
     * Tab currently selected; the unchecked branches of both handlers use it to restore the
     * selection.
     */
    var isPrivate: Boolean = true
    /**
     * True only when launched with "offline_room"; it does not change after onCreate.
     */
    var offlineRoom: Boolean = false

    val viewModel: StatsViewModel by activityViewModels()

    companion object {
        const val ROOM_TYPE_KEY = "start_room_type"
        const val TAG = "GameEntryPrivateLocalFragment"

        @JvmStatic
        fun newInstance(roomType: String): GameEntryFragment {
            return GameEntryFragment().apply {
                arguments = Bundle(9).apply { putString(ROOM_TYPE_KEY, roomType) }
            }
        }

        @JvmStatic
        fun newPrivateFragment(): Fragment = newInstance("private_room")

        @JvmStatic
        fun newOfflineFragment(): Fragment = newInstance("offline_room")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so while it is active, system back closes the whole
        // activity with its exit transition instead of popping the fragment.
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
        // Example: "offline_room" gives offlineRoom true and isPrivate false, while missing
        // arguments give offlineRoom false and isPrivate true.
        val start = arguments?.getString(ROOM_TYPE_KEY)
        offlineRoom = start == "offline_room"
        isPrivate = !offlineRoom
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EntryPrivateLocalBinding.inflate(inflater, container, false)
        setupListeners()
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.observeUpdates()
    }

    fun setupListeners() {
        binding?.navBar?.navBack
            ?.attachZoom(true)
            ?.setOnClickListener { onBackClick(it) }
        binding?.navBar?.navBalance?.navBalance?.setOnClickListener {
            onRechargeClick(it)
        }
        binding?.navBar?.navRule
            ?.attachZoom(true)
            ?.setOnClickListener { onRuleClick(it) }
        // The listeners are attached before the first selectRoomType call below, so setting
        // isChecked there or later in code also runs the two handlers.
        binding?.tabPrivateImage?.setOnCheckedChangeListener { button, checked ->
            onPrivateCheckedChanged(button, checked)
        }
        binding?.tabLocalImage?.setOnCheckedChangeListener { button, checked ->
            onOfflineCheckedChanged(button, checked)
        }
        // A null total is shown as 0.
        viewModel.totalPoints.observe(viewLifecycleOwner) { coins ->
            updateBalance(coins ?: 0L)
        }
        if (binding != null) {
            if (offlineRoom) {
                selectRoomType(false)
            } else {
                selectRoomType(true)
            }
        }
        // Shows the container for the launch type.
        updateRoomVisibility(!offlineRoom)
    }

    /**
     * A checked tab becomes the selection; an unchecked one only reapplies the current selection,
     * so tapping the already-selected image checks it again instead of leaving both tabs
     * unchecked.
     */
    fun onPrivateCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // 以离线房间进入时，忽略快速重复点击带来的选中
            if (offlineRoom && buttonView.isClick) {
                // Unchecking here runs this handler again with isChecked false, and the next line
                // then restores the tabs from isPrivate.
                buttonView.isChecked = false
                selectRoomType(isPrivate)
                return
            }
            isPrivate = true
            selectRoomType(true)
            updateRoomVisibility(true)
        } else {
            selectRoomType(isPrivate)
        }
    }

    /**
     * Same flow as the private handler, without the isClick check.
     */
    fun onOfflineCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            isPrivate = false
            selectRoomType(false)
            updateRoomVisibility(false)
        } else {
            selectRoomType(isPrivate)
        }
    }

    /**
     * The selected tab is disabled so that only the other tab reacts to taps. Example: false
     * leaves tabPrivate enabled, unchecked and without its arrow, while tabLocal is disabled,
     * checked and shows its arrow.
     */
    fun selectRoomType(isPrivateSelected: Boolean) {
        val localSelected = !isPrivateSelected
        binding?.tabPrivate?.isEnabled = isPrivateSelected
        binding?.tabPrivateImage?.isChecked = isPrivateSelected
        binding?.tabPrivateArrow?.visibility = if (isPrivateSelected) View.VISIBLE else View.GONE
        binding?.tabLocal?.isEnabled = localSelected
        binding?.tabLocalImage?.isChecked = localSelected
        binding?.tabLocalArrow?.visibility = if (localSelected) View.VISIBLE else View.GONE
    }

    fun updateBalance(balance: Long) {
        binding?.navBar?.navBalance?.tvBalance?.text = TextFormatter.formatCompactNumber(balance)
    }

    fun onRuleClick(view: View) {
        // When view.isClick is true the tap is ignored.
        if (view.isClick) return
        Navigator.openUrl(requireActivity(), H5Links.rule())
    }

    fun onRechargeClick(view: View) {
        if (view.isClick) return
        // The link always carries from=private_room, whichever tab is selected, and each routed
        // tap is logged as "add_cash".
        val builder = Uri.parse("gameapp://app.example/recharge").buildUpon()
        builder.appendQueryParameter("from", "private_room")
        DeepLinkRouter.route(requireActivity(), builder.build())
        trackClick("add_cash")
    }

    /**
     * The parameter hides the isPrivate field. If a child fragment is not found under its tag or
     * has another type, the lookup yields null and only its notify call is skipped; the containers
     * still switch.
     */
    fun updateRoomVisibility(isPrivate: Boolean) {
        val privateFragment: BaseGameFragment? = childFragmentManager.findFragmentByTag(
            "GameEntryPrivateRoomFragment"
        ) as? GameEntryPrivateRoomFragment
        val localFragment: BaseGameFragment? = childFragmentManager.findFragmentByTag(
            "GameEntryLocalFragment"
        ) as? GameEntryLocalFragment
        if (isPrivate) {
            binding?.fragmentLocal?.visibility = View.GONE
            binding?.fragmentPrivate?.visibility = View.VISIBLE
            privateFragment?.notifyReport()
            localFragment?.reportHidden()
        } else {
            binding?.fragmentLocal?.visibility = View.VISIBLE
            binding?.fragmentPrivate?.visibility = View.GONE
            privateFragment?.reportHidden()
            localFragment?.notifyReport()
        }
    }

    fun trackClick(clickId: String) {
        // Every event logged here carries "private_room" as its second argument.
        Analytics.logEvent(clickId, "private_room")
    }

    fun onBackClick(view: View) {
        // Finishes without the exit transition that system back uses.
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
