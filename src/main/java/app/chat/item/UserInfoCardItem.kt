/*
 * Renders a chat row showing another user's profile card (nickname, age and gender, city, avatar,
 * medal badge, height, weight, job, introduction and an album strip) from the UserInfoMessage
 * inside a ChatMessageImpl. bind reuses a view binding cached on the item view, lays the card out
 * from the message's current info, then observes the activity-scoped ImChatViewModel's callResult
 * and requests the recipient's profile. Each delivered profile is copied into the message and the
 * layout is refreshed. The first callback sends the message through the current chat session once
 * per item instance, and refreshLayout collapses the row to zero size when there is nothing to
 * show.
 */
package app.chat.item

import account.BaseUserInfo
import account.UserProfile
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.chat.message.ChatMessageImpl
import app.welvotia.AlbumSupplierItem
import app.home.explore.AlbumListAdapter
import app.popup.MedalTipPopup
import app.report.StatReporter
import app.stats.StatEvents
import app.time.intDays
import app.ui.binding2.UserInfoSupplierBinding
import app.viewbinding.ViewBindingCreator
import app.viewbinding.ViewBindings
import chat.ImChatHelper
import chat.UserInfoMessage
import im.chat.ImChatViewModel
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class UserInfoCardItem(isSelf: Boolean) : BaseChatItem() {

    override val isSelf: Boolean

    companion object {
        /**
         * Shared instance with isSelf false: getDefault returns this same object every time, so
         * its flags, binding and message are shared by every caller that binds it.
         */
        private val defaultItem = UserInfoCardItem(false)

        fun getDefault() = defaultItem
    }

    init {
        this.isSelf = isSelf
    }

    private var userInfo: UserInfoMessage? = null

    override val layoutId: Int get() {
        return com.soldavik.android.R.layout.ludo_im_chat_user_info_supplier
    }

    fun isSelfRow(): Boolean {
        return isSelf
    }

    /**
     * Guards reportShow, so "social_card_show" fires at most once per item instance however many
     * times the card is refreshed.
     */
    private var exposureReported: Boolean = false

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {

        val message = (data.value as? ChatMessageImpl)
        customMessage = message
        // customMessage is already replaced at this point, but for a non-user-info message
        // userInfo and binding keep their values from an earlier bind and no view is touched.
        val impl = message?.getImpl() as? UserInfoMessage ?: return
        userInfo = impl
        // The binding is cached on the item view under a tag so it is created only once
        val tagId = ViewTagIds.bindingTag
        val tag = holder.itemView.getTag(tagId)
        val viewBinding: ViewBinding
        if (tag is UserInfoSupplierBinding) {
            viewBinding = tag
        } else {
            viewBinding = ViewBindings.bind(holder.itemView, UserInfoSupplierBinding::bind)
            holder.itemView.setTag(tagId, viewBinding)
        }
        // The cast holds because the binding either passed the type check above or was just
        // created from the item view.
        binding = viewBinding as UserInfoSupplierBinding
        refreshLayout()
        bindViewModel()
    }

    private var customMessage: ChatMessageImpl? = null

    private var binding: UserInfoSupplierBinding? = null

    /**
     * Set once onUserInfoChanged has sent the message; later callbacks then only update the
     * profile and layout.
     */
    private var reported = false

    /**
     * Kept in a field so the same observer instance can be removed and added again on each bind.
     */
    private val callResultObserver = Observer<UserProfile?> { profile ->
        onUserInfoChanged(profile)
    }

    private fun bindViewModel() {
        // viewModels needs a FragmentActivity; with any other context nothing is observed or
        // requested, and the card shows only the info already in the message.
        val context = binding?.root?.context as? FragmentActivity ?: return

        val viewModel by context.viewModels<ImChatViewModel>()

        // Observing with the activity as owner keeps one observer per item; it is replaced on
        // every bind and calls back into this item until the activity is destroyed.
        // callResult: the profile card fetched by requestCallResult
        viewModel.callResult.removeObserver(callResultObserver)
        viewModel.callResult.observe(context, callResultObserver)

        // A missing recipientId requests profile 0.
        viewModel.requestCallResult(customMessage?.recipientId?.toLong() ?: 0)
    }

    private fun onUserInfoChanged(profile: UserProfile?) {
        // A null profile leaves the current info and layout unchanged but still goes on to the
        // one-time send below.
        if (profile != null) {
            userInfo?.setInfo(profile)
            refreshLayout()
        }

        if (!reported) {
            val message = customMessage
            if (message != null) {
                message.getImpl()?.getSummary()
                val helper = ImChatHelper
                val session = helper.getCurrentChatSession()
                session?.sendMessage(message)

                val now = System.currentTimeMillis()
                val sortTime = customMessage?.sortTime ?: 0L
                // Example: a missing sortTime gives 0, so dt equals the current time, which
                // exceeds three days and triggers the timed send; a sortTime equal to or later
                // than now gives dt ≤ 0, which triggers it as well.
                val dt = now - sortTime
                // Messages outside the last three days are also sent as timed messages
                if (dt <= 0 || dt > 3.intDays().inMillis()) {
                    helper.getCurrentChatSession()?.sendTimedMessage(message)
                }
                reported = true
            }

        }
    }

    private fun refreshLayout() {
        // Only non-blank album images count, matching the list that setupAlbumList builds.
        val hasAnyAlbum = (userInfo?.getInfo()?.getNonBlankAlbumImages()
            ?.size ?: 0) > 0
        val hasAnyText = hasAnyText()
        val hasAnyIntro = hasIntroduction()
        val layoutParams = binding?.root?.layoutParams as? RecyclerView.LayoutParams
        // The row is shown when any of albums, height, weight, job or introduction is present; the
        // child views are updated only in this branch.
        if (hasAnyAlbum || hasAnyText || hasAnyIntro) {
            layoutParams?.width = RecyclerView.LayoutParams.MATCH_PARENT
            layoutParams?.height = RecyclerView.LayoutParams.WRAP_CONTENT
            binding?.root?.layoutParams = layoutParams
            binding?.root?.isVisible = true

            setupAlbumList()
            updateNickname()
            updateAge()
            updateJob()
            setAvatar(
                binding?.userAvatar,
                customMessage?.recipientId ?: "",
                View.OnClickListener {
                    reportClick("avatar")
                })
            updateTextRows()
            updateDescription()
        } else {
            // Zero width and height together with the hidden view keep the RecyclerView from
            // reserving space; this branch has no reported guard, so every refresh that hides the
            // row sends another timed message.
            binding?.root?.isVisible = false
            layoutParams?.width = 0
            layoutParams?.height = 0
            binding?.root?.layoutParams = layoutParams
            ImChatHelper.getCurrentChatSession()
                ?.sendTimedMessage(customMessage)
        }
    }

    private fun bindText(textView: TextView?, text: String?) {
        textView?.text = text
        // Null or empty text hides the view, so bindText leaves no blank row.
        textView?.isVisible = !text.isNullOrEmpty()
    }

    // Profile fields are read as properties (job, city, introduction, nickname; were getJob() etc.)
    private fun updateTextRows() {
        // Only height, weight and job decide the label section; city is shown by updateJob and the
        // introduction by updateDescription.
        val hasAnyText = hasAnyText()
        if (!hasAnyText) {
            binding?.titleUserLabel?.isVisible = false
            binding?.llLabel?.isVisible = false
            return
        }

        binding?.titleUserLabel?.isVisible = true
        binding?.llLabel?.isVisible = true

        bindText(binding?.userHeight, userInfo?.getInfo()?.formatHeight())
        bindText(binding?.userWeight, userInfo?.getInfo()?.formatWeight())
        bindText(binding?.userJob, userInfo?.getInfo()?.job)
    }

    private fun hasAnyText(): Boolean {
        val height = userInfo?.getInfo()?.formatHeight()
        val weight = userInfo?.getInfo()?.formatWeight()
        val job = userInfo?.getInfo()?.job
        val hasHeight = !height.isNullOrEmpty()
        val hasWeight = !weight.isNullOrEmpty()
        val hasJob = !job.isNullOrEmpty()
        return hasHeight || hasWeight || hasJob
    }

    private fun updateAge() {

        val info: BaseUserInfo? = userInfo?.getInfo()
        // Missing info passes age 0 and gender 0 to the age view.
        val age = info?.age ?: 0
        val gender = info?.gender ?: 0

        binding?.tvAge?.setAge(age)
        binding?.tvAge?.setGender(gender)
    }

    private fun updateJob() {
        // Despite the name, this shows the city on tvLocation and hides it when the city is null
        // or empty.
        if (userInfo?.getInfo()?.city
                .isNullOrEmpty()
        ) {
            binding?.tvLocation?.isVisible = false
        } else {
            binding?.tvLocation?.isVisible = true
            binding?.tvLocation?.text = userInfo?.getInfo()?.city
        }

    }

    private fun reportShow() {
        if (exposureReported) return
        exposureReported = true
        val event = StatEvents.createEvent("social_card_show")
        StatReporter.dispatchByType(event)
    }


    private fun reportClick(clickId: String) {
        val event = StatEvents.createEvent("social_card_click")
        event.putString("clickid", clickId)
        StatReporter.dispatchByType(event)
    }

    /**
     * The click handler ignores position and album and only reports the "album" click id.
     */
    private val albumAdapter = AlbumListAdapter { position, album ->
        reportClick("album")
    }

    private var layoutManagerSet = false

    private fun setupAlbumList() {

        // The layout manager and adapter are attached only on the first call for this item
        // instance, because layoutManagerSet is set after it.
        if (!layoutManagerSet) {
            val manager = LinearLayoutManager(binding?.root?.context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            binding?.albumRecycleview?.layoutManager = manager
            binding?.albumRecycleview?.adapter = albumAdapter
        }

        // Called on every visible refresh; exposureReported limits it to a single event.
        reportShow()

        layoutManagerSet = true

        val hasAnyAlbum =
            !userInfo?.getInfo()?.getNonBlankAlbumImages().isNullOrEmpty()

        if (!hasAnyAlbum) {
            binding?.albumRecycleview?.visibility = View.GONE
            binding?.tvPhoto?.visibility = View.GONE
            // Clearing the adapter's data keeps images from a previous profile from reappearing
            // when the list is shown again.
            albumAdapter.dataSource
                .clear()
            return
        }

        binding?.tvPhoto?.visibility = View.VISIBLE
        binding?.albumRecycleview?.visibility = View.VISIBLE
        albumAdapter.dataSource
            .modifyList {

                // The list is rebuilt from scratch on each refresh, one DataModel per non-empty
                // URL, each with the album item's priority.
                it.clear()
                userInfo?.getInfo()
                    ?.getNonBlankAlbumImages()
                    ?.forEach { url ->
                        if (url.isNotEmpty()) {
                            val item = DataModel<String>()
                            item.setPriority(AlbumSupplierItem.getInstance().getPriority())
                            item.setValue(url)
                            it.add(item)
                        }
                    }
                true
            }
    }

    private fun hasIntroduction(): Boolean {
        val intro = userInfo?.getInfo()?.introduction
        return intro != null && intro.isNotEmpty()
    }

    private fun updateDescription() {
        val hasIntro = hasIntroduction()
        if (hasIntro) {
            bindText(
                binding?.personalSignatureDetails,
                userInfo?.getInfo()?.introduction
            )
            binding?.personalSignatureDetails?.isVisible = true
            binding?.titlePersonalSignature?.isVisible = true
        } else {
            binding?.personalSignatureDetails?.isVisible = false
            binding?.titlePersonalSignature?.isVisible = false
        }
    }

    private fun updateNickname() {
        val profile = userInfo?.getInfo()
        binding?.tvNickName?.text = profile?.nickname

        // The badge is visible only when the profile has a friendly medal and is selected only
        // when that medal is active; a null profile hides and deselects it.
        binding?.userBadgeValues?.isVisible =
            (profile != null && profile.hasFriendlyMedal())
        binding?.userBadgeValues?.isSelected =
            (profile != null && profile.hasFriendlyMedalActive())
        // The listener is replaced on each refresh, so the popup uses the selected state at click
        // time and the gender of the profile captured here, defaulting to 0.
        binding?.userBadgeValues?.setOnClickListener {
            val selected = it.isSelected
            MedalTipPopup.showMedalTip(
                it,
                selected,
                profile?.gender ?: 0, true
            )
        }
    }
}
