/*
 * Shows a bottom-sheet dialog that walks the user through pages of interests, one pick per page,
 * and saves the picks to the user's profile. Creating it binds the layout, wires the pager and
 * listeners, then loads the interest config and current profile; applyProfile stores both and
 * fills the pager adapter. The selectedSlots array, indexed by pager position, is the shared
 * state: the click listener fills it, updateSaveButton and updateBalanceText display it,
 * onBackPressed resets it and saveSelection turns it into a per-page interest map sent to the
 * server. For profiles without interests, a fetched reward is shown and animated as picks are
 * made.
 */
package app.interest

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.common.ActivityTracker
import network.NetworkUtil
import app.context.AppContextHolder
import app.dialog4.BottomDialog
import app.model.InterestPage
import app.model.TaskApi
import app.model.TaskItem
import app.model.UserRequests
import app.model.UserProfileDetail
import app.online.UserProfileRepository
import app.profile2.ActionDispatcher
import app.profile2.ProfileEditTracker
import app.profile2.UserInfoConfigCache
import app.rx.RxExtensions
import account.Interest
import account.UserProfile
import app.ui.binding2.InterestDialogLayoutBinding
import com.soldavik.android.R
import pager.PageChangeListener
import ui.toast.ToastUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * from is sent with the submit tracking event to record where the dialog was opened.
 */
class InterestDialog(context: Context, val from: String) :
    BottomDialog(context, R.style.LagoUI_BottomSheetDialogFragmentStyle) {

    private var profile: UserProfile? = null
    private var selectedInterests: Map<String, InterestPage>? = null
    private var wallet: TaskItem? = null
    private val adapter = InterestPageAdapter()
    /**
     * One slot per pager page, holding the interest picked on that page or null; it stays empty
     * until applyProfile sizes it.
     */
    private var selectedSlots = arrayOfNulls<Interest>(0)
    private var activity: AppCompatActivity? = ActivityTracker.findActivity(context) as? AppCompatActivity
    /**
     * Copy of the config map that refreshAdapter builds the page list from.
     */
    private var filteredInterests: Map<String, InterestPage> = HashMap()
    private var mBinding: InterestDialogLayoutBinding = InterestDialogLayoutBinding.inflate(layoutInflater)

    /**
     * Views and listeners are set up before loading starts, so the adapter exists when
     * applyProfile fills it.
     */
    init {
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(true)
        setupViews()
        loadInterests()
    }

    @SuppressLint("CheckResult")
    private fun saveSelection() {
        ProfileEditTracker.trackSubmit("interest", from)
        // Nothing is sent until applyProfile has stored a profile.
        if (profile == null) return
        val interestMap: MutableMap<String, MutableList<Interest>> = HashMap()
        // For every page key, collects that page's interests whose key matches a key held in any
        // slot; a page with no match gets an empty list. Example: page "music" with keys a and b
        // and slots [b, null] yields music=[b].
        selectedInterests?.forEach { (k, v) ->
            val list: MutableList<Interest> = ArrayList()
            interestMap[k] = list
            for (ins in selectedSlots) {
                v.interests.forEach {
                    if (ins?.key == it.key) {
                        list.add(it)
                    }
                }
            }
        }
        profile?.interestMap = interestMap
        // A true result counts the action and closes the dialog; false or an error shows the
        // network error toast and leaves the dialog open.
        UserRequests.updateUserInfo(profile!!).subscribe(
            { ok ->
                if (ok) {
                    ActionDispatcher.bumpClickCount()
                    dismiss()
                } else
                    ToastUtil.showToastResource(
                        AppContextHolder.context,
                        R.string.web_network_error
                    )
            },
            {
                ToastUtil.showToastResource(
                    AppContextHolder.context,
                    R.string.web_network_error
                )
            })
    }

    private fun applyProfile(profile: UserProfileDetail?, config: Map<String, InterestPage>?) {
        // A missing profile or an empty config dismisses the dialog.
        if (profile == null || config.isNullOrEmpty()) dismiss()
        this.profile = profile
        this.selectedInterests = config
        // Sized to the page count plus one, so every pager position indexes a slot; this also
        // drops any earlier picks.
        this.selectedSlots = arrayOfNulls((config?.size ?: 0) + 1)
        refreshAdapter()
        updateSaveButton()
        updateBalanceText()
        // The reward stage is fetched only for profiles with no saved interests.
        if (this.profile?.interestMap?.isEmpty() == true) {
            loadProfileAndRefresh()
        }
        // The summary line shows the number of pages to complete.
        mBinding.tvSummeryTips.setText(
            context.getString(
                R.string.lago_interest_save_summery,
                selectedInterests?.size.toString()
            )
        )
    }

    private fun countSelected(): Int {
        var num = 0
        for (ins in selectedSlots) {
            if (ins != null) num++
        }
        return num
    }

    @SuppressLint("SetTextI18n")
    private fun updateBalanceText() {
        val rewardNum = wallet?.rewardNum ?: 0.0
        val rewardIcon =
            if (wallet?.rewardType == "gem") R.drawable.lago_asset_ic_gem_16dp else R.drawable.lago_asset_ic_heart_coin_16dp
        mBinding.ivHeart.setImageResource(rewardIcon)

        // Reward text and icon are hidden when the profile already has interests or the reward is
        // zero or less, which includes the case where the reward stage has not loaded.
        if (profile?.interestMap?.isNotEmpty() == true || rewardNum <= 0.0) {
            mBinding.tvHeart.visibility = View.GONE
            mBinding.ivHeart.visibility = View.GONE
        } else {
            mBinding.tvHeart.visibility = View.VISIBLE
            mBinding.ivHeart.visibility = View.VISIBLE
            // The reward is split evenly across pages and scaled by the picks made. With a reward
            // of 10, 4 pages and 2 picks, each page is worth 2.5 and the text reads "5/10", since
            // a trailing ".0" is trimmed from both numbers; 3 picks would read "7.5/10".
            val iconCurrent = rewardNum / (selectedInterests?.size ?: 1)
            val amountCurrent = String.format(Locale.ENGLISH, "%.1f", countSelected() * iconCurrent)
            val currentValue = if (amountCurrent.endsWith(".0")) {
                amountCurrent.substring(0, amountCurrent.length - 2)
            } else {
                amountCurrent
            }

            val formattedValue1 = String.format(Locale.ENGLISH, "%.1f", rewardNum)
            val currentValue1 = if (formattedValue1.endsWith(".0")) {
                formattedValue1.substring(0, formattedValue1.length - 2)
            } else {
                formattedValue1
            }
            mBinding.tvHeart.text = "$currentValue/$currentValue1"
        }
    }

    private fun updateSaveButton() {
        // The label is the one-based page over the page count, e.g. "2/4" on the second of four
        // pages.
        val currentPage = mBinding.interestBanner.currentItem + 1
        val totalPages = mBinding.interestBanner.realCount
        val formattedPage = "$currentPage/$totalPages"
        mBinding.btSave.text = context.getString(R.string.lago_interest_save, formattedPage)
        // Elvis binds tighter than <, so the button is enabled only once the picks reach the page
        // count.
        val flag = countSelected() < selectedInterests?.size?:0
        mBinding.btSave.isEnabled = !flag
    }

    @SuppressLint("CheckResult")
    private fun loadProfileAndRefresh() {
        // The result is handled on the main thread because it updates views; errors are ignored
        // and the reward stays hidden.
        TaskApi.fetchProfileStage().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                wallet = it
                updateBalanceText()
            }, {})
    }

    override fun onBackPressed() {
        // On the first page the dialog closes normally. On a later page, back clears all picks and
        // returns to the first page, restarting the flow.
        if (mBinding.interestBanner.currentItem == 0) super.onBackPressed()
        else {
            selectedSlots = arrayOfNulls(( selectedInterests?.size?: 0) + 1)
            mBinding.interestBanner.setCurrentItem(0, false)
            adapter.notifyItemChanged(
                0,
                adapter.itemCount
            )
            updateSaveButton()
            updateBalanceText()
        }
    }

    private fun refreshAdapter() {
        // This local list shadows the selectedInterests field.
        val selectedInterests = ArrayList<InterestPage?>()
        filteredInterests = this.selectedInterests?: mapOf()
        // Pages follow the map's key iteration order, and null values are skipped.
        for (key in filteredInterests.keys){
            filteredInterests[key] ?. let {
                selectedInterests.add(it)
            }
        }
        adapter.setItems(selectedInterests.toList())
        adapter.notifyItemChanged(
            0,
            selectedInterests.size
        )
    }

    fun loadInterests() {
        // The config is loaded first, then the current profile, and both reach applyProfile
        // together.
        UserInfoConfigCache.loadAllConfigs { selectedinterests ->
            UserProfileRepository.loadCurrentProfile { profile ->
                applyProfile(profile, selectedinterests)
            }
        }
    }

    private fun setupViews() {
        mBinding.interestBanner.setAdapter(adapter)
        mBinding.interestBanner.setInfiniteLoop(false)
        mBinding.interestBanner.setAutoScroll(false)
        adapter.setItemListener { view: View ->
            val interest = view.tag as? Interest ?: return@setItemListener
            // The view's selected state decides whether the current page's slot takes this
            // interest or is cleared, so each page keeps at most one pick.
            if (view.isSelected) {
                selectedSlots[mBinding.interestBanner.currentItem] = interest
            } else {
                selectedSlots[mBinding.interestBanner.currentItem] = null
            }
            // After a pick, while some page still lacks a pick, the pager advances and save is
            // disabled; updateSaveButton below then recomputes the enabled state from the count.
            val loading = countSelected() < (selectedInterests?.size?:0) && view.isSelected
            if (loading) {
                mBinding.interestBanner.nextPage()
            }
            mBinding.btSave.isEnabled = !loading

            val rewardAmount = wallet?.rewardNum ?: 0.0
            val isInterestMapEmpty = profile?.interestMap?.isEmpty() == true
            // The reward animation plays only for a profile without interests, on a selection,
            // with a positive reward. It runs 200 ms later and reads the root height at that time.
            if (isInterestMapEmpty && view.isSelected && rewardAmount > 0.0) {
                mBinding.root.postDelayed({
                    val parentHeight = mBinding.root.height
                    val rewardType = wallet?.rewardType == "gem"
                    RewardAnimator.playRewardSequence(
                        
                        this,
                        parentHeight,
                        rewardType,
                        mBinding.ivHeart
                    )
                }, 200)
                updateBalanceText()
            }
            updateSaveButton()
        }

        mBinding.ivNavBack.setOnClickListener {
            onBackPressed()
        }

        // Each page change refreshes the page label and the save state.
        mBinding.interestBanner.addOnPageChangeListener(object : PageChangeListener {
            override fun onPageSelected(position: Int) {
                updateSaveButton()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        updateSaveButton()

        mBinding.btSave.setOnClickListener {
            saveSelection()
        }
    }

    companion object {
        /**
         * Shows the dialog only when the device reports a connection; otherwise it shows a network
         * error toast. from defaults to "other".
         */
        fun show(context: Context, from: String = "other") {
            if (NetworkUtil.isConnected(context)) create(context, from).show()
            else ToastUtil.showToastResource(
                context,
                R.string.ludo_play_net_error
            )
        }

        fun create(context: Context, from: String): InterestDialog {
            return InterestDialog(context, from)
        }
    }
}
