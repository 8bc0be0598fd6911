/*
 * Shows one moment in a list row. bind() reuses the view binding cached as a tag on the item view,
 * or creates one, and stores it with the moment in two mutable fields. It then fills in the
 * author, text, time, like and comment counts, pin marker, say-hi button and pictures. Click
 * handlers read the stored moment and pass it to MomentActions, or to the like toggle, which calls
 * CommunityApi, changes the moment's like state in place, posts it on RxBus and redraws the
 * counts.
 */
package app.community.moment

import android.annotation.SuppressLint
import android.view.View
import app.viewbinding.BindingFactory
import app.common.TextFormatter
import app.community.CommunityApi
import app.community.MomentData
import app.feed.empty.BaseEmptyItem
import app.moment.model.ContentHolder
import app.moment.tracking.ExposureTracker
import app.rx.RxBus
import app.ui.binding2.MomentDetailBinding
import account.AccountFacade
import account.UserInfo
import com.uber.autodispose.android.ViewScopeProvider
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.network.exception.ClientNetworkError
import com.uber.autodispose.AutoDispose
import res.ids.ViewTagIds
import ui.list.item.DataModel
import ui.toast.ToastUtil
import viewholder.BaseViewHolder
import app.viewbinding.ViewBindings

class MomentDetailItem : BaseEmptyItem(R.layout.lago_community_moment_detail_view) {

    companion object {
        /**
         * One shared instance; its moment and binding fields are overwritten by each bind call.
         */
        val instance = MomentDetailItem()
    }

    private var moment: MomentData? = null
    private var binding: MomentDetailBinding? = null
    /**
     * Built from the context of the last bound view; before any bind it receives a null context.
     */
    fun getAnalytics(): ExposureTracker {
        return ExposureTracker.forContext(binding?.root?.context)
    }

    private fun bindUserInfo(binding: MomentDetailBinding, userInfo: UserInfo?) {
        binding.userAvatar.setAvatar(userInfo?.avatar)
        binding.userAvatar.setOnline(false)
        binding.tvNickname.text = userInfo?.nickname
        // A missing user, age or gender falls back to 0.
        binding.tvAge.setAge(userInfo?.age ?: 0)
        binding.tvAge.setGender(userInfo?.gender ?: 0)
        binding.userAvatar.setOnClickListener(::onAvatarClick)
    }

    @SuppressLint("CheckResult")
    private fun toggleLike(view: View) {
        val moment = this.moment
        val momentId = moment?.momentId
        // Without a moment id nothing is tracked and no request is sent.
        if (momentId.isNullOrEmpty()) {
            return
        }

        // Shared by both requests: shows the server's client message when there is one, otherwise
        // the generic failure text.
        val onErrorAction: (Throwable) -> Unit = { e ->
            val error = ClientNetworkError.fromThrowable(e)
            val hint = if (error != null && error.hasClientMsg()) error.messageIn() else null
            if (!hint.isNullOrEmpty()) {
                ToastUtil.showToast(view.context, hint)
            } else {
                ToastUtil.showToastResource(view.context, R.string.lago_user_operation_fail)
            }
        }

        // The current approve flag decides the direction: a liked moment sends a cancel, anything
        // else sends a like.
        if (moment?.isApprove == true) {
            getAnalytics().trackClick(moment, "dislike")
            // The subscription is tied to the clicked view, so it is disposed when that view
            // detaches and no callback runs after that.
            CommunityApi.cancelMomentLike(momentId)
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
                .subscribe(
                    { success ->
                        if (success) {
                            // Reads the moment field when the response arrives and changes it in
                            // place, so the new count shows without a reload; 0 likes after a
                            // cancel stays at 0 instead of going to -1.
                            this.moment?.let {
                                it.isApprove = false
                                it.approveNum = Math.max(0, it.approveNum - 1)
                                // Posts the changed moment so other subscribers can update their
                                // copies.
                                RxBus.getInstance().post(ContentHolder(it))
                            }
                            refreshLikes(binding)
                        } else {
                            ToastUtil.showToastResource(
                                view.context,
                                R.string.lago_user_operation_fail
                            )
                        }
                    },
                    onErrorAction
                )
        } else {
            getAnalytics().trackClick(moment, "like")
            CommunityApi.likeMoment(momentId)
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
                .subscribe(
                    { success ->
                        if (success) {
                            this.moment?.let {
                                it.isApprove = true
                                // For example, 5 likes become 6; the clamp only matters on the
                                // cancel path.
                                it.approveNum = Math.max(0, it.approveNum + 1)
                                RxBus.getInstance().post(ContentHolder(it))
                            }
                            refreshLikes(binding)
                        } else {
                            ToastUtil.showToastResource(
                                view.context,
                                R.string.lago_user_operation_fail
                            )
                        }
                    },
                    onErrorAction
                )
        }
    }

    /**
     * Does nothing before the first bind; with no moment the count text is empty and the icon is
     * not selected.
     */
    private fun refreshLikes(binding: MomentDetailBinding?) {
        if (binding == null) return
        val isLiked = moment?.isApprove == true
        binding.approveIcon.isSelected = isLiked
        binding.approveText.text = moment?.approveNum?.toString() ?: ""
    }

    private fun bindSayHiLabel(binding: MomentDetailBinding) {
        // Hides say-hi inside the user info screen and on the current user's own moments.
        if (binding.root.context is UserInfoActivity
            || moment?.userIdAlias == AccountFacade.getCurrentUserId()
        ) {
            binding.btnSayHi.visibility = View.GONE
        } else {
            binding.btnSayHi.visibility = View.VISIBLE
        }
        binding.btnSayHi.setUidAndFrom(moment?.userIdAlias?.toString() ?: "", "moment")
        binding.btnSayHi.setTargetView(binding.userAvatar)
        // Reads the moment field at click time, not at bind time.
        binding.btnSayHi.onClickReport = { getAnalytics().trackClick(moment, "sayhi") }
    }

    private fun bindActions(binding: MomentDetailBinding) {

        refreshLikes(binding)
        binding.commentText.text = moment?.commentNumValue?.toString() ?: ""
        binding.approve.setOnClickListener(::onLikeClick)
        binding.itemMore.setOnClickListener(::onMoreClick)

        // The pin marker shows only when the moment's top flag is true; tapping it opens the pin
        // toggle dialog.
        binding.itemPin.visibility = if (moment?.isTopAlias == true
        ) {
            View.VISIBLE
        } else View.GONE

        binding.itemPin.setOnClickListener(::onShareClick)
        bindSayHiLabel(binding)
    }

    private fun bindMoment(binding: MomentDetailBinding, data: MomentData?) {
        // Null data returns early, so the row keeps whatever it showed before.
        if (data == null) return
        // Exposure is recorded on every bind, including rebinds of the same moment.
        getAnalytics().onMomentExposed(data)
        binding.contentText.text = data.content
        // A missing create time is formatted as timestamp 0.
        binding.time.text =
            TextFormatter.formatTimestamp(data.createTime ?: 0L)
        bindUserInfo(binding, data.getOrCreateUserInfo())
        binding.userAvatar.setMedalVisible(data.isAdminUserAlias)
        bindActions(binding)
        bindPictures(binding, data)
    }

    private fun bindPictures(
        binding: MomentDetailBinding,
        data: MomentData
    ) {
        binding.contentPictures.run {
            // Empty image entries are dropped, so a list of three with two empty entries shows one
            // picture; if none are left, the picture view is hidden.
            val validImages = data.imageList?.filter { it.isNotEmpty() }
            if (validImages.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageList(validImages)
            }
            // The listener is set even when the picture view is hidden.
            setOnClickPictureViewListener { view, index ->
                onPictureClick(view, index)
            }
        }
    }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Reuse the binding cached on the item view, creating it on first bind
        val tag = holder.itemView.getTag(ViewTagIds.viewBinding)
        binding = if (tag is MomentDetailBinding) {
            tag
        } else {
            ViewBindings.bind(holder.itemView, MomentDetailBindFunction).also {
                holder.itemView.setTag(ViewTagIds.viewBinding, it)
            }
        }
        // Replaces the moment that all click handlers use from now on.
        moment = data.getValueAs(MomentData::class.java)
        // Not null here, because the line above has just assigned it.
        bindMoment(binding!!, moment)
    }

    private fun onPictureClick(view: View, index: Int) {
        getAnalytics().trackClick(moment, "picture")
        MomentActions.previewTextImages(view, index, moment)
    }

    private fun onMoreClick(v: View) {
        getAnalytics().trackClick(moment, "more")
        MomentActions.showMoreActions(v, moment)
    }

    private fun onLikeClick(v: View) {
        toggleLike(v)
    }

    private fun onShareClick(v: View) {
        // Shows the pin toggle dialog for the bound moment.
        MomentActions.showPinToggleDialog(v.context, moment)
    }

    private fun onAvatarClick(v: View) {
        getAnalytics().trackClick(moment, "avatar")
        val userContext = v.context

        MomentActions.openAuthor(userContext, moment)
    }

    /**
     * Used only when the item view has no cached binding tag yet.
     */
    private object MomentDetailBindFunction : BindingFactory<MomentDetailBinding> {
        override fun create(view: View): MomentDetailBinding {
            return MomentDetailBinding.bind(view)
        }
    }

}
