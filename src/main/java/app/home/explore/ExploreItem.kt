/*
 * Binds one explore-feed row to an ExploreInfo: profile header, labels, location, medal badge, a
 * horizontal photo strip, a voice clip with a countdown, and a say-hi control. bind caches the
 * view binding on the row view, stores the item in a field, then runs bindItem, setupPhotos and
 * bindSayHi, all of which read that field. bindItem ends by calling bindVoice, which registers a
 * VoicePlayer listener. Playback state changes then drive a one-second countdown that is posted on
 * the root view and rewrites the duration label until it runs out or playback ends.
 */
package app.home.explore

import app.home.explore.ExploreAlbumItem
import analytics.AnalyticsEvents
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.choice.NamedIcon
import app.common.ResourceUri
import app.common.localizedItemName
import app.common.localizedName
import app.explore.ExploreInfo
import app.explore.ExploreViewModel
import app.feed.empty.BaseEmptyItem
import app.online.UserProfileRepository
import app.profile2.ExtraBundle as AlbumExtras
import app.ui.binding2.HomeExploreItemBinding
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindings
import app.voiceplayer.VoicePlayer
import account.hasValidId
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.main.widget.UserLabelLayout
import app.popup.MedalTipPopup
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class ExploreItem : BaseEmptyItem(R.layout.lago_home_explore_item) {
    private var binding: HomeExploreItemBinding? = null
    private var viewModel: ExploreViewModel? = null
    private var item: ExploreInfo? = null
    private var listInitialized = false
    private var remainingSeconds = 0
    private val photoAdapter: AlbumListAdapter = AlbumListAdapter()

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // The binding is kept in the row view's tag, so ViewBindings.bind runs only the first time
        // a view is bound and later binds reuse it.
        val binding = holder.itemView.getTag(ViewTagIds.tag_view_binding) as? HomeExploreItemBinding
            ?: (ViewBindings.bind(holder.itemView, ExploreBindingFactory) as HomeExploreItemBinding).apply {
                holder.itemView.setTag(ViewTagIds.tag_view_binding, this)
            }
        this.binding = binding
        // The view model comes from the hosting activity's viewModels and stays null when the
        // context is not a ComponentActivity.
        viewModel = (binding.root.context as? ComponentActivity)?.viewModels<ExploreViewModel>()?.value
        // The item must be stored before the calls below, because each of them reads this field
        // rather than a parameter.
        item = data.getValueAs(ExploreInfo::class.java)
        binding.clExploreContent.setOnClickListener { openUserInfo() }
        photoAdapter.user = item?.toBaseInfo()
        bindItem(item)
        setupPhotos()
        bindSayHi()
    }

    private fun setupPhotos() {
        val context = binding?.root?.context
        // The layout manager and adapter are attached once per ExploreItem, and the flag below
        // blocks attaching them again.
        if (!listInitialized) {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            binding?.albumsRecyclerview?.layoutManager = linearLayoutManager
            binding?.albumsRecyclerview?.adapter = photoAdapter
        }
        listInitialized = true
        val photoList = item?.getNonBlankAlbumImages()
        // Empty strings do not count, so three images with one empty gives 2 and hides the strip.
        val count = photoList?.count { it.isNotEmpty() } ?: 0
        // The photo strip is only shown for more than two photos
        if (count <= 2) {
            binding?.albumsRecyclerview?.visibility = View.GONE
            photoAdapter.dataSource.clear()
        } else {
            binding?.albumsRecyclerview?.visibility = View.VISIBLE
            // The adapter list is cleared and rebuilt on every bind, with each non-empty URL
            // wrapped in a DataModel tagged with ExploreAlbumItem's priority.
            photoAdapter.dataSource.modifyList { list ->
                list.clear()
                item?.getNonBlankAlbumImages()?.forEach { imageUrl ->
                    if (imageUrl.isNotEmpty()) {
                        DataModel<String>().apply {
                            setPriority(ExploreAlbumItem.getInstance().getPriority())
                            setValue(imageUrl)
                        }.let {
                            list.add(it)
                        }
                    }
                }
                true
            }
        }
    }

    private fun bindItem(item: ExploreInfo?) {
        if (item != null && !item.city.isNullOrEmpty()) {
            // The location is cached by user id before the binding block, because the distance
            // text below is read back from the same repository.
            UserProfileRepository.putLocation(item.userId, item.toLocation())
        }
        binding?.apply {
            tvNickname.text = item?.nickname
            userAvatar.setAvatar(item?.avatar)
            userAvatar.setOnline(item?.isOnline ?: false)
            userAvatar.setOnClickListener { openUserInfo() }
            tvAge.setAge(item?.age ?: 0)
            tvAge.setGender(item?.gender ?: 0)
            // Clearing first keeps labels from piling up when the same view is rebound.
            userLabels.removeAllViews()
            val avatar = ResourceUri.toResourceUri(R.drawable.lago_user_icon_religion)
            // The religion label goes first, then every interest in map value order, each with its
            // own icon path.
            addLabel(userLabels, item?.religion?.localizedItemName(), avatar)
            item?.interestMap?.values?.forEach { interestList ->
                interestList.forEach {
                    addLabel(userLabels, it.localizedName(), it.getIconPath())
                }
            }
            userIntro.setTextOrHide(item?.introduction)
            val locationText = item?.city
            if (item == null || locationText.isNullOrEmpty()) {
                locationLabels.visibility = View.GONE
                location.visibility = View.GONE
                locationDistance.visibility = View.GONE
                locationDivider1.visibility = View.GONE
            } else {
                locationLabels.visibility = View.VISIBLE
                location.visibility = View.VISIBLE
                location.text = locationText
                locationDistance.setTextOrHide(UserProfileRepository.getDistanceText(item.userId))
                // The divider follows the distance view, so it disappears when there is no
                // distance text.
                locationDivider1.visibility = locationDistance.visibility
            }
            userBadgeValues.visibility = if (item?.hasFriendlyMedal() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The selected state is read again from the view when it is clicked and passed to the
            // popup together with the gender.
            userBadgeValues.isSelected = item?.hasFriendlyMedalActive() == true
            userBadgeValues.setOnClickListener { view ->
                MedalTipPopup.showMedalTip(
                    view,
                    view.isSelected,
                    item?.gender ?: 0
                )
            }
        }
        bindVoice()
    }

    private fun openUserInfo() {
        // The click is logged before any checks, so it is recorded even when no screen opens.
        AnalyticsEvents.logLudoHomeClick("explore_photo")
        val context = binding?.root?.context ?: return
        val msg = item?.toMessage()
        // Navigation happens only when the item yields a message with a valid id, and the album
        // images are passed along as extras.
        if (msg != null && msg.hasValidId()) {
            val extras = AlbumExtras().apply {
                putAlbums(item?.getNonBlankAlbumImages())
            }
            UserInfoActivity.Navigator.launchWithExtras(
                context, msg, from = "explore", extras = extras.extras
            )
        }
    }

    private fun bindVoice() {
        val voiceInfo = item?.voiceCert
        // The voice row hides when there is no certificate or no valid audio, but the listener
        // below is registered in both cases.
        if (voiceInfo == null || !voiceInfo.hasValidAudio) {
            binding?.llVoice?.visibility = View.GONE
        } else {
            binding?.llVoice?.visibility = View.VISIBLE
            binding?.tvVoiceDuration?.text = voiceInfo.formatDuration()
            binding?.llVoice?.setOnClickListener {
                VoicePlayer.getInstance().playUrl(voiceInfo.audioUrl ?: "")
            }
        }
        VoicePlayer.getInstance().addListener(playbackListener)
    }

    private val playbackListener = object : VoicePlayer.PlaybackStateListener {
        // Only the row whose audio URL matches the player's source reacts to state changes; any
        // other source resets this row to its idle look.
        override fun onStateChanged(dataSource: String?, playbackState: Int) {
            val audioUrl = item?.voiceCert?.audioUrl
            if (audioUrl == dataSource) {
                // State 2 starts the countdown, states 1 and 4 end it
                when (playbackState) {
                    2 -> {
                        // Example: a duration of 3 shows 3'', 2'', 1'', 0'' at one-second steps,
                        // then the count reaches -1 and the full duration label comes back.
                        remainingSeconds = item?.voiceCert?.audioDuration?.toInt() ?: 0
                        playLottie()
                        tickCountdown()
                    }

                    1,
                    4 -> {
                        completeLottie()
                        showFinalLabel()
                    }
                }
            } else {
                completeLottie()
                showFinalLabel()
            }
        }
    }

    private fun playLottie() {
        binding?.ivVoicePlay?.playAnimation()
    }

    private fun completeLottie() {
        binding?.ivVoicePlay?.cancelAnimation()
        // Cancelling and then setting progress to 1 leaves the animation resting on its last
        // frame.
        binding?.ivVoicePlay?.setProgress(1f)
    }

    private fun showFinalLabel() {
        binding?.tvVoiceDuration?.text = item?.voiceCert?.formatDuration()
        // Removing the pending tick here stops the countdown from overwriting the label after
        // playback ends.
        binding?.root?.removeCallbacks(countdownTask)
    }

    private fun tickCountdown() {
        // Any pending tick is removed first, so a restart never runs two countdown chains on the
        // same view.
        binding?.root?.removeCallbacks(countdownTask)
        if (remainingSeconds < 0) {
            showFinalLabel()
        } else {
            binding?.tvVoiceDuration?.text = "${remainingSeconds}''"
            remainingSeconds -= 1
            binding?.root?.postDelayed(countdownTask, 1000)
        }
    }

    /**
     * Each run calls tickCountdown again, which posts this same runnable, forming the one-second
     * loop.
     */
    private val countdownTask: Runnable = Runnable { tickCountdown() }

    @SuppressLint("CheckResult")
    private fun bindSayHi() {
        // The user id is passed as a string, together with the source explore_chat, and the avatar
        // is used as the say-hi target view.
        val userId = item?.userId?.toString() ?: ""
        binding?.sayHiLayout?.setUidAndFrom(userId, "explore_chat")
        binding?.sayHiLayout?.setTargetView(binding?.userAvatar)
    }

    /**
     * The text is set even when it is null or empty, so hiding the view also clears any old value.
     */
    private fun TextView.setTextOrHide(text: String?) {
        this.text = text
        this.visibility = if (text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun addLabel(labelLayout: UserLabelLayout, label: String?, iconPath: String? = null) {
        // Null or empty labels are skipped, and any real label makes the layout visible.
        if (label != null && label.isNotEmpty()) {
            labelLayout.visibility = View.VISIBLE
            labelLayout.addLabel(NamedIcon(label, iconPath))
        }
        // Once no labels remain, for example after removeAllViews with nothing added, the layout
        // is hidden.
        labelLayout.takeIf { it.childCount == 0 }?.visibility = View.GONE
    }

    /**
     * Passed to ViewBindings.bind so the binding is created from the already inflated row view.
     */
    object ExploreBindingFactory : BindingFactory<HomeExploreItemBinding> {
        override fun create(view: View): HomeExploreItemBinding {
            return HomeExploreItemBinding.bind(view)
        }
    }

    companion object {
        /**
         * A single shared instance that registers the row type; each row's holder binds its own
         * ExploreItem.
         */
        val instance = ExploreItem()
    }
}
