package app.community2

import adapter.SetupAdapter
import app.community.moment.CommunityNoticeItemView
import app.notice.BizNotice

/** The rows of the community notice list. */
class NoticeAdapter : SetupAdapter() {
    init {
        setupWith(CommunityNoticeItemView.sharedInstance, BizNotice::class.java)
    }
}
