/*
 * A sliding reminder bar that shows one community notice from the moment field: the acting user's
 * avatar, age, gender and nickname, a message line and an image. Content is bound only when the
 * bar is shown. onShown calls bindContent, which starts async user lookups, makes a tap open the
 * notice screen and dismiss the bar, and schedules an automatic hide after 5000 ms. moment must be
 * set before the bar appears. bindMessage chooses the comment, like, reply or fallback layout from
 * the notice flags.
 */
package app.community2

import account.UserInfo
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.notice.BizNotice
import app.online.UserInfoRepository
import app.options.ImageOptions
import app.remind.SlideRemindBar
import app.ui.binding2.RemindBarLayoutBinding
import com.soldavik.android.R
import com.soldavik.android.main.community.CommunityNoticeActivity

class NoticeBarViewHolder(val context: Context) :
    SlideRemindBar<RemindBarLayoutBinding>(RemindBarLayoutBinding.inflate(LayoutInflater.from(context))) {

    /**
     * Read only when the bar is shown; changing it later does not rebind the views.
     */
    var moment: BizNotice? = null

    private fun loadImage(url: String?) {
        // The URL goes through ImageUrlHelper.toLongSideUrl first, and the album placeholder shows
        // until the image arrives.
        val finalUrl = ImageUrlHelper.toLongSideUrl(url)
        ImageLoader.loadWithKey(
            binding.image,
            finalUrl,
            requestOptions = ImageOptions().placeholder(R.drawable.lago_album_place_holder)
        )
    }

    override fun onShown() {
        super.onShown()
        bindContent()
    }

    private fun bindContent() {
        val userInfoLoader = UserInfoRepository.userCache
        // A missing notice or actor id falls back to id 0. The callback can arrive after the bar
        // is gone, so it binds only while the bar is still attached and info is non-null.
        userInfoLoader.loadUser(moment?.actionUserIdValue ?: 0L){info->
            if (isAttached() && info!=null){
                bindUserInfo(info)
            }
        }

        // 点击跳转评论通知页
        val navClick: (View) -> Unit = {
            CommunityNoticeActivity.launch(it.context, "remind_bar")
            dismiss()
        }

        setupGestures()
        // A tap on the root opens the notice activity with source "remind_bar" and then dismisses
        // the bar.
        binding.root.setOnClickListener(navClick)

        bindMessage(moment)

        loadImage(moment?.parsedPayload?.firstImage)

        // Auto-dismiss after 5 seconds
        scheduleHide(5000L)
    }

    private fun bindUserInfo(info: UserInfo) {
        binding.ivAvatar.setAvatar(info.avatar)
        // Online status is always shown as off; unknown age and gender default to 0.
        binding.ivAvatar.setOnline(false)

        binding.tvAge.setAge(info.age ?: 0)
        binding.tvAge.setGender(info.gender ?: 0)

        binding.tvUserNick.text = info.nickname
    }

    private fun bindMessage(
        data: BizNotice?
    ){
        val messageText = binding.tvMessage
        val likeImage = binding.ivLike
        // With no notice only the message is hidden; the like icon keeps whatever visibility it
        // already had.
        if (data==null){
            messageText.isVisible = false
            return
        }
        // The flags are checked in the order comment, thumbs-up, reply, so a notice with several
        // flags set takes the first branch that matches.
        if (data.isComment){
            messageText.isVisible = true
            likeImage.isVisible = false

            messageText.text = data.parsedPayload?.decodedCommentContent
        }
        else if (data.isThumbsUp){
            likeImage.isVisible = true
            messageText.isVisible = false

            // 点赞
            val uid = data.parsedPayload?.commentUserId ?: 0L
            // The message stays hidden until the liker's name loads; without a positive liker id
            // the text is cleared and stays hidden.
            if (uid > 0) {
                UserInfoRepository.userCache.loadUser(uid) {
                    // A missing user or nickname falls back to U plus the id, so user 42 becomes
                    // U42.
                    val nickname = it?.nickname ?: "U${data.parsedPayload?.commentUserId}"
                    // The leading space and the colored name are followed by a plain space and the
                    // comment text, giving for example " U42 nice photo". Only the name is
                    // colored, because the exclusive end keeps later appends outside the span.
                    val nicknameText = SpannableStringBuilder(" ").apply {
                        append(
                            nickname,
                            ForegroundColorSpan(Color.parseColor("#FE4A6B")),
                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    val commentText = data.parsedPayload?.commentText
                    val content = (nicknameText.append(" ").append(commentText))
                    messageText.isVisible = true
                    messageText.text = content
                }
            } else {
                messageText.text = ""
            }

        }
        else if (data.isReply) {
            messageText.isVisible = true
            likeImage.isVisible = false

            // Reply
            val uid = data.parsedPayload?.commentUserId ?: 0L
            // Without a positive commenter id nothing is written, so the visible message keeps its
            // earlier text.
            if (uid > 0) {
                UserInfoRepository.userCache.loadUser(uid) {
                    // Unlike the like branch, a returned user whose id differs from uid also gets
                    // the fallback, so uid 42 shows " U42".
                    val userName = if (it == null || it.userId != uid) {
                        " U${uid}"
                    } else {
                        " ${it.nickname}"
                    }


                    // The reply line reads as the resource prefix, then the colored name, then ":
                    // ", then the decoded reply content.
                    val prefixText = binding.root.context?.getString(R.string.lago_moment_comment_reply)
                    val replyText = SpannableStringBuilder(prefixText).apply {
                        append(
                            userName,
                            ForegroundColorSpan(Color.parseColor("#FE4A6B")),
                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        append(": ")
                        append(data.parsedPayload?.decodedReplyContent)
                    }

                    messageText.text = replyText
                }
            }
        }
        else {
            // Notices of any other kind hide both the message and the like icon.
            messageText.text = ""
            messageText.isVisible = false
            likeImage.isVisible = false
        }

    }
}
