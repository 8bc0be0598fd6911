/*
 * Renders one moment row in a community feed and handles its taps. Each bind reuses the binding
 * cached on the item view's tag, stores it and the row's MomentData in this object's fields, and
 * then bindMoment fills the text, author, action bar and pictures. Click listeners read the moment
 * field when the tap happens, not when they are set, so they act on whatever moment was bound
 * last. toggleLike calls the like or unlike API, updates the moment's like state and count, posts
 * it on RxBus, and redraws the like views only if the field still holds the tapped moment.
 */
package app.community.moment

import android.annotation.SuppressLint
import android.view.View
import androidx.viewbinding.ViewBinding
import app.community.CommunityApi
import app.community.MomentData
import app.feed.empty.BaseEmptyItem
import app.moment.model.ContentHolder
import app.moment.tracking.ExposureTracker
import app.rx.RxBus
import app.viewbinding.ViewBindingCreator
import res.ids.ViewTagIds
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import app.ui.binding2.CommunityMomentItemBinding as LagoCommunityMomentItemViewBinding
import account.AccountFacade
import account.UserInfo
import app.common.TextFormatter
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.network.exception.ClientNetworkError
import ui.list.item.DataModel
import viewholder.BaseViewHolder
import ui.toast.ToastUtil

class MomentItem : BaseEmptyItem(R.layout.lago_community_moment_item_view) {
    companion object {
        val instance: MomentItem = MomentItem()
        // The instance property already has the JVM getter getInstance(), so this one is named apart.
        @JvmStatic @JvmName("sharedInstance") fun getInstance() = instance
    }

    /**
     * Overwritten on every bind and null before the first one; the tracker and the like-state
     * redraw both read it.
     */
    var binding: LagoCommunityMomentItemViewBinding? = null
    private var moment: MomentData? = null
    /**
     * Looked up again on every access from the context of the most recently bound root view.
     */
    val tracker: ExposureTracker
        get() {
            val context = binding?.root?.context
            return ExposureTracker.forContext(context)
        }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, item: DataModel<*>, position: Int) {
        // 优先复用缓存在 itemView tag 上的 binding
        val viewBinding: ViewBinding = if (holder.itemView.getTag(ViewTagIds.Id.BINDING_TAG) is LagoCommunityMomentItemViewBinding) {
            holder.itemView.getTag(ViewTagIds.Id.BINDING_TAG) as LagoCommunityMomentItemViewBinding
        } else {
            ViewBindingCreator.bind(holder.itemView, LagoCommunityMomentItemViewBinding::bind).also {
                holder.itemView.setTag(ViewTagIds.Id.BINDING_TAG, it)
            }
        }
        binding = viewBinding as LagoCommunityMomentItemViewBinding
        moment = item.getValueAs(MomentData::class.java)
        // bindMoment does nothing for a null moment, so a row bound with no MomentData keeps its
        // earlier views and listeners.
        bindMoment(binding!!, moment)
    }

    @SuppressLint("CheckResult")
    fun toggleLike(view: View) {
        // Read at the tap, so a result arriving after the row is bound to another moment still
        // changes the tapped one.
        val moment = this.moment
        val momentId = moment?.momentId
        // With no id, nothing is tracked and no request is sent.
        if (momentId.isNullOrEmpty()) return

        // A client-supplied message from the error is shown when there is one; otherwise the
        // generic failure string is shown.
        val errorHandler = { error: Throwable ->
            val clientError = ClientNetworkError.fromThrowable(error)
            val msg = if (clientError != null && clientError.hasClientMsg()) {
                clientError.messageIn()
            } else {
                null
            }
            if (!msg.isNullOrEmpty()) {
                ToastUtil.showToast(view.context, msg)
            } else {
                ToastUtil.showToastResource(view.context, R.string.lago_user_operation_fail)
            }
        }
        // A null isApprove counts as not liked, so the tap sends a like.
        if (moment?.isApprove == true) {
            tracker.trackClick(moment, "dislike")
            CommunityApi.cancelMomentLike(momentId)
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
                .subscribe({
                    // A false result shows the generic failure toast and leaves the moment
                    // unchanged.
                    if (it) {
                        moment?.let { m ->
                            m.isApprove = false
                            // The count is clamped so it cannot go negative: a count of 0 becomes
                            // -1 and is clamped back to 0.
                            m.approveNum = (m.approveNum - 1).coerceAtLeast(0)
                            // Posts the changed moment on the bus so other subscribers can pick up
                            // the new like state.
                            RxBus.getInstance().post(ContentHolder(m))
                        }
                        // The row is redrawn only while it still shows the tapped moment.
                        if (this.moment === moment) bindLikeState(binding)
                    } else {
                        ToastUtil.showToastResource(view.context, R.string.lago_user_operation_fail)
                    }
                }, errorHandler)
        } else {
            tracker.trackClick(moment, "like")
            CommunityApi.likeMoment(momentId)
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(view)))
                .subscribe({
                    if (it) {
                        moment?.let { m ->
                            m.isApprove = true
                            // The clamp has an effect only when the stored count is already below
                            // -1.
                            m.approveNum = (m.approveNum + 1).coerceAtLeast(0)
                            RxBus.getInstance().post(ContentHolder(m))
                        }
                        if (this.moment === moment) bindLikeState(binding)
                    } else {
                        ToastUtil.showToastResource(view.context, R.string.lago_user_operation_fail)
                    }
                }, errorHandler)
        }
    }

    fun bindSayHi(binding: LagoCommunityMomentItemViewBinding) {
        val moment = this.moment
        // 已在 UserInfoActivity 中时隐藏 SayHi 按钮
        val shouldHide = if (binding.root.context is UserInfoActivity) {
            true
        } else {
            // A null author alias never hides the button.
            moment?.userIdAlias != null && AccountFacade.getCurrentUserId() == moment.userIdAlias
        }
        if (shouldHide) {
            binding.sayHiButton.visibility = View.GONE
        } else {
            binding.sayHiButton.visibility = View.VISIBLE
        }
        binding.sayHiButton.run {
            // With no author alias, an empty uid string is passed.
            setUidAndFrom(moment?.userIdAlias?.toString() ?: "", "moment")
            setTargetView(binding.avatar)
            onClickReport = {
                tracker.trackClick(this@MomentItem.moment, "sayhi")
            }
        }
    }

    fun bindPictures(binding: LagoCommunityMomentItemViewBinding, moment: MomentData) {
        val contentPictures = binding.contentPictures
        // Blank URLs are dropped; a null list and a list with nothing left both hide the picture
        // view.
        val images = moment.imageList?.filter { it.isNotEmpty() }
        if (images.isNullOrEmpty()) {
            contentPictures.visibility = View.GONE
        } else {
            contentPictures.visibility = View.VISIBLE
            contentPictures.setImageList(images)
        }
        // The listener is set even when the pictures are hidden, and it previews the moment held
        // at the time of the tap.
        contentPictures.setOnClickPictureViewListener { view, position ->
            tracker.trackClick(this@MomentItem.moment, "picture")
            MomentActions.previewTextImages(view, position, this@MomentItem.moment)
        }
    }

    fun bindActionBar(binding: LagoCommunityMomentItemViewBinding) {
        bindSayHi(binding)

        bindLikeState(binding)
        // A null comment count leaves the text empty.
        binding.commentText.text = moment?.commentNumValue?.toString() ?: ""
        binding.approve.setOnClickListener {
            toggleLike(it)
        }
    }

    fun bindMoment(binding: LagoCommunityMomentItemViewBinding, moment: MomentData?) {
        if (moment != null) {
            // 标记曝光
            tracker.onMomentExposed(moment)
            binding.apply {
                this.contentText.text = moment.content
                this.time.text =
                    TextFormatter.formatTimestamp(moment.createTime ?: 0L)
                bindUserInfo(binding, moment.getOrCreateUserInfo())
                binding.avatar.setMedalVisible(moment.isAdminUserAlias)
                bindActionBar(binding)
                bindPictures(binding, moment)

                // One listener serves six views, so a tap on any of them opens the detail of the
                // moment currently held.
                val commentListener = View.OnClickListener {
                    tracker.trackClick(this@MomentItem.moment, "post")
                    MomentActions.openMomentDetail(it, this@MomentItem.moment)
                }
                root.setOnClickListener(commentListener)
                nickLayout.setOnClickListener(commentListener)
                userLabels.setOnClickListener(commentListener)
                contentText.setOnClickListener(commentListener)
                contentContainer.setOnClickListener(commentListener)
                comment.setOnClickListener(commentListener)

                moreIcon.setOnClickListener {
                    tracker.trackClick(this@MomentItem.moment, "more")
                    MomentActions.showMoreActions(it, this@MomentItem.moment)
                }
                // Reads the field rather than the parameter; the two match when this is called
                // from bind.
                pinIcon.visibility = if (this@MomentItem.moment?.isTopAlias == true) View.VISIBLE else View.GONE
                pinIcon.setOnClickListener { v ->
                    MomentActions.showPinToggleDialog(v.context, this@MomentItem.moment)
                }
            }
        }
    }

    fun bindUserInfo(binding: LagoCommunityMomentItemViewBinding, userInfo: UserInfo?) {
        binding.apply {
            this.avatar.setAvatar(userInfo?.avatar)
            // The online indicator is always cleared here.
            this.avatar.setOnline(false)
            this.nickname.setText(userInfo?.nickname)
            // A missing age or gender falls back to 0.
            this.age.setAge(userInfo?.age ?: 0)
            this.age.setGender(userInfo?.gender ?: 0)
            avatar.setOnClickListener {
                // 已在 UserInfoActivity 中时不跳转
                if (it.context !is UserInfoActivity) {
                    tracker.trackClick(this@MomentItem.moment, "avatar")
                    MomentActions.openAuthor(it.context, this@MomentItem.moment)
                }
            }
        }
    }

    fun bindLikeState(binding: LagoCommunityMomentItemViewBinding?) {
        binding?.apply {
            // Reads the moment field, so a null moment shows the icon as not selected and an empty
            // count.
            approveIcon.isSelected = moment?.isApprove == true
            approveText.text = moment?.approveNum?.toString() ?: ""
        }
    }
}
