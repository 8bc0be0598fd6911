/*
 * Binds one comment row of a moment: its time, reply text, author avatar and nickname, admin medal
 * and like button. Row taps post a DataHolder on RxBus and like taps post a LikeState, except on
 * the viewer's own comment. Like taps then call CommunityApi, and only a true result changes the
 * local like flag and count. The binding and itemData fields are overwritten on every bind, and
 * the companion hands out one shared instance, so they hold whichever row was bound last.
 */
package app.community.moment

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import app.community.CommunityApi
import app.community.MomentCommentData
import app.feed.empty.BaseEmptyItem
import app.common.TextFormatter
import app.moment.model.DataHolder
import app.moment.model.LikeState
import app.moment.tracking.ExposureTracker
import app.online.UserInfoRepository
import app.rx.RxBus
import app.ui.binding2.MomentCommentItemBinding
import app.viewbinding.ViewBindingCreator
import account.UserInfo
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.network.exception.ClientNetworkError
import ui.list.item.DataModel
import ui.toast.ToastUtil
import viewholder.BaseViewHolder

class MomentCommentItemView : BaseEmptyItem(R.layout.lago_community_moment_comment_item_view) {

    companion object {
        val instance: MomentCommentItemView = MomentCommentItemView()
        // The instance property already has the JVM getter getInstance(), so this one is named apart.
        @JvmStatic @JvmName("sharedInstance") fun getInstance() = instance
    }

    /**
     * Last bound row's binding; onError takes its toast context from here, not from the binding
     * passed to bindApproveButton.
     */
    private var binding: MomentCommentItemBinding? = null
    /**
     * Last bound comment; openUserInfo reads this field rather than the data bound to the clicked
     * avatar.
     */
    private var itemData: MomentCommentData? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        binding = ViewBindingCreator.bind(holder.itemView, MomentCommentItemBinding::bind)
        itemData = data.getValueAs(MomentCommentData::class.java)
        // Safe to force-unwrap because binding was assigned just above.
        bindItem(binding!!, itemData)
    }

    fun bindItem(binding: MomentCommentItemBinding, data: MomentCommentData?) {
        // With null data the views keep whatever the previous bind left in them.
        if (data == null) return
        ExposureTracker.getTracker(binding.root.context).onCommentExposed(data)
        // A missing createTime is formatted as timestamp 0.
        binding.time.text = TextFormatter.formatTimestamp(data.createTime ?: 0L)
        bindReplyText(binding, data)
        bindUserInfo(binding, data.getOrCreateUserInfo())
        binding.userAvatar.setMedalVisible(data.isAdminUser)
        binding.root.setOnClickListener {
            // Only comments by other users post a DataHolder for the bus subscribers to handle.
            if (data.isSelf) return@setOnClickListener
            RxBus.getInstance().post(DataHolder(data))
        }
        bindApproveButton(binding, data)
    }

    fun bindApproveButton(
        binding: MomentCommentItemBinding,
        data: MomentCommentData
    ) {
        fun updateApprove() {
            // Own comment with 0 likes hides both views. Another user's comment with 0 likes shows
            // the icon in its isApprove state but no number. A count of 3 shows "3".
            if (data.isSelf && data.approveNumAlias <= 0) {
                binding.ivLike.visibility = View.GONE
                binding.tvLikeNum.visibility = View.GONE
            } else {
                binding.ivLike.visibility = View.VISIBLE
                binding.tvLikeNum.visibility = View.VISIBLE
                binding.ivLike.isSelected = data.isApprove
                if (data.approveNumAlias > 0) {
                    binding.tvLikeNum.visibility = View.VISIBLE
                    binding.tvLikeNum.text = data.approveNumAlias.toString()
                } else {
                    binding.tvLikeNum.visibility = View.GONE
                    binding.tvLikeNum.text = ""
                }
            }
        }

        // Renders the current state once before the click listener exists, so each bind starts
        // from the model.
        updateApprove()
        // Shows the server's client message when there is one and it is non-empty; otherwise it
        // shows the generic failure string.
        fun onError(t: Throwable) {
            val err = ClientNetworkError.fromThrowable(t)
            val toastText = if (err?.hasClientMsg() == true) {
                err.messageIn()
            } else {
                null
            }
            val context = this.binding?.root?.context
            if (!toastText.isNullOrEmpty()) {
                ToastUtil.showToast(context, toastText)
            } else {
                ToastUtil.showToastResource(context, R.string.lago_user_operation_fail)
            }
        }

        binding.ivLike.setOnClickListener {
            if (data.isSelf) {
                return@setOnClickListener
            }

            // The current flag picks cancel or like. The LikeState is posted before the request,
            // whatever its outcome.
            if (data.isApprove) {
                RxBus.getInstance().post(LikeState(data, false))
                // The subscription is bound to the root view's scope, so it is disposed when that
                // view detaches.
                CommunityApi.cancelCommentLike(data.commentIdAlias)
                    .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(binding.root)))
                    .subscribe({ success ->
                        if (success) {
                            data.let { item ->
                                item.isApprove = false
                                // For example, 3 becomes 2 and the row re-renders. The count is
                                // not clamped at zero.
                                item.approveNumAlias--
                                updateApprove()
                            }
                        } else {
                            // A false result leaves isApprove and the count unchanged.
                            ToastUtil.showToastResource(
                                binding.root.context,
                                R.string.lago_user_operation_fail
                            )
                        }
                    }) { t -> onError(t) }
            } else {
                RxBus.getInstance().post(LikeState(data, true))
                CommunityApi.likeComment(data.commentIdAlias)
                    .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(binding.root)))
                    .subscribe({ success ->
                        if (success) {
                            data.let { item ->
                                item.isApprove = true
                                // For example, 0 becomes 1, so the number view appears.
                                item.approveNumAlias++
                                updateApprove()
                            }
                        } else {
                            ToastUtil.showToastResource(
                                binding.root.context,
                                R.string.lago_user_operation_fail
                            )
                        }
                    }) { t -> onError(t) }
            }
        }
    }

    fun bindUserInfo(
        binding: MomentCommentItemBinding,
        userInfo: UserInfo?
    ) {
        binding.userAvatar.setAvatar(userInfo?.avatar)
        // Comment avatars always show as offline.
        binding.userAvatar.setOnline(false)
        binding.tvNickname.text = userInfo?.nickname
        binding.userAvatar.setOnClickListener { openUserInfo(it) }
    }

    fun bindReplyText(
        binding: MomentCommentItemBinding,
        data: MomentCommentData
    ) {
        // The tag records which comment this view shows, so a late user lookup can tell whether
        // the view was rebound meanwhile.
        binding.contentText.tag = data
        if (data.replyUserId > 0L) {
            // Only a replyUserId above 0 marks a reply. The text is set inside the lookup
            // callback.
            UserInfoRepository.userCache.loadUser(data.replyUserId) { userInfo ->
                if (binding.contentText.tag !== data) return@loadUser
                // If the lookup returns null or a different user, the label falls back to "U" plus
                // the id, e.g. " U42".
                val replyToText = if (userInfo?.userId == data.replyUserId && userInfo != null) {
                    " ${userInfo.nickname}"
                } else {
                    " U${data.replyUserId}"
                }
                val replyStart = binding.root.context.getString(
                    R.string.lago_moment_comment_reply
                )
                val replyText = SpannableStringBuilder(replyStart)
                // INCLUSIVE_EXCLUSIVE keeps the colour on the name only, so the ": " appended next
                // stays uncoloured.
                replyText.append(replyToText, ForegroundColorSpan(Color.parseColor("#FE4A6B")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                replyText.append(": ")
                replyText.append(data.contentAlias)
                binding.contentText.text = replyText
            }
        } else {
            // Non-replies get plain content at once, with no lookup.
            binding.contentText.text = data.contentAlias
        }
    }

    fun openUserInfo(it: View) {
        val userInfo = itemData?.userInfo
        val userId = itemData?.userId
        // Without a bound item or user id the tap does nothing.
        if (itemData == null || userId == null) return

        // A cached UserInfo is passed whole; otherwise the screen is opened by id alone.
        if (userInfo == null) {
            UserInfoActivity.launchByUserId(it.context, userId, from = "moment_comment")
        } else {
            UserInfoActivity.launchWithExtras(it.context, userInfo, from = "moment_comment")
        }
    }

}
