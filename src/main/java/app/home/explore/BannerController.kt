/*
 * Manages the single banner container in the home page header, filling it with either a randomly
 * picked reward banner or an avatar-upload prompt, depending on whether RewardManager reports the
 * current page as external. refreshBanner is the entry point: on external pages it hands off to
 * showAvatarTips; otherwise it removes the avatar prompt and fills an empty container through
 * showBonusBanner. Both banners clear the container before inflating, so each shows alone. The
 * avatar prompt is found by its "UploadAvatarTips" tag. When binding is null, each method returns
 * without touching any view.
 */
package app.home.explore

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import analytics.AnalyticsEvents
import app.ui.binding2.HomePageFragmentBinding
import app.ui.binding2.UserTaskAvatarBannerBinding
import app.ui.binding2.UserTaskHomeBannerBinding
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import usertask.RewardManager
import reward.bindTaskBanner

/**
 * 首页 Banner 控制器：
 * - 默认奖励 Banner
 * - 外部用户头像上传 Banner
 */
class BannerController(
    var binding: HomePageFragmentBinding? = null
) {

    fun reload() {
        refreshBanner()
    }

    fun refreshBanner() {
        val bannerContainer = getBannerContainer()
        if (RewardManager.isCurrentPageExternal()) {
            showAvatarTips(false)
        } else {
            removeUploadTips(bannerContainer)
            // A null container makes this false, and an existing reward banner is kept rather than
            // replaced with a new random pick.
            if (bannerContainer?.childCount == 0) {
                showBonusBanner()
            }
        }
    }

    fun showBonusBanner() {
        if (RewardManager.isCurrentPageExternal()) {
            showAvatarTips(false)
            return
        }
        // A reward is picked even when the container lookup below then returns early.
        val reward = RewardManager.pickRandomReward()
        val bannerContainer = getBannerContainer() ?: return
        // A missing reward or stage hides the container but leaves its old children in place.
        if (reward == null || reward.curStage == null) {
            bannerContainer.visibility = View.GONE
            return
        }

        bannerContainer.visibility = View.VISIBLE
        // Inflating with attachToRoot true adds to whatever is there, so clearing first keeps a
        // single banner.
        bannerContainer.removeAllViews()
        val binding = UserTaskHomeBannerBinding.inflate(
            LayoutInflater.from(getContext()),
            bannerContainer,
            true
        )
        binding.bannerClose.setOnClickListener {
            hideBanner(it)
        }
        binding.bindTaskBanner(reward)
    }

    fun showAvatarTips(force: Boolean) {
        val bannerContainer = getBannerContainer() ?: return
        if (RewardManager.isCurrentPageExternal()) {
            val hasTips = bannerContainer.children.firstOrNull { view ->
                view.tag == "UploadAvatarTips"
            }
            // Unless forced, a prompt that is already showing is left alone, which avoids logging
            // a second show event.
            if (!force && hasTips != null && bannerContainer.visibility == View.VISIBLE) {
                return
            }

            bannerContainer.visibility = View.VISIBLE
            bannerContainer.removeAllViews()
            val binding = UserTaskAvatarBannerBinding.inflate(
                LayoutInflater.from(getContext()),
                bannerContainer,
                true
            )
            AnalyticsEvents.logHomeTaskShow("set_profile_avatar")
            // The tag lets removeUploadTips and the check above find this prompt among the
            // container's children.
            binding.root.tag = "UploadAvatarTips"
            binding.bannerButton.setOnClickListener {
                openUserInfoEdit(it)
            }
        } else {
            removeUploadTips(bannerContainer)
        }
    }

    private fun openUserInfoEdit(view: View) {
        AnalyticsEvents.logHomeTaskClick("set_profile_avatar")
        UserInfoEditActivity.launch(view.context, "home_banner")
    }

    fun removeUploadTips(bannerContainer: ViewGroup?) {
        bannerContainer ?: return
        val bannerTips = bannerContainer.children.firstOrNull { view ->
            view.tag == "UploadAvatarTips"
        }
        if (bannerTips != null) {
            bannerContainer.removeView(bannerTips)
        }
        // Visibility follows what is left, so a container holding only the prompt becomes GONE
        // once it is removed.
        bannerContainer.visibility = if (bannerContainer.childCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Emptying the container means the next non-external refreshBanner sees zero children and
     * shows a newly picked reward.
     */
    private fun hideBanner(view: View) {
        this.getBannerContainer()?.visibility = View.GONE
        this.getBannerContainer()?.removeAllViews()
    }

    fun getBannerContainer(): ViewGroup? {
        return binding?.homeHeader?.bannerContainer
    }

    fun getContext(): Context? {
        return binding?.root?.context
    }
}
