package app.community2

import adapter.SetupAdapter
import androidx.recyclerview.widget.ConcatAdapter
import app.community.MomentCommentData
import app.community.MomentData
import app.community.moment.MomentCommentHeader
import app.community.moment.MomentCommentItemView
import app.community.moment.MomentDetailItem

/**
 * The moment detail list: the moment itself, a header with its comment count, then its comments.
 */
class MomentFeedAdapter {
    val momentAdapter = SetupAdapter().also {
        it.setupWith(MomentDetailItem.instance, MomentData::class.java)
    }
    val headerAdapter = SetupAdapter().also {
        it.setupWith(MomentCommentHeader.instance, MomentData::class.java)
    }
    val commentAdapter = CommentAdapter()
    val concatAdapter = ConcatAdapter(momentAdapter, headerAdapter, commentAdapter)

    private var moment: MomentData? = null

    class CommentAdapter : SetupAdapter() {
        init {
            setupWith(MomentCommentItemView.instance, MomentCommentData::class.java)
        }

        val dataList get() = dataSource
    }

    /** Shows the moment at the top; a null moment leaves the list empty. */
    fun insertMoment(data: MomentData?) {
        moment = data
        momentAdapter.dataSource.setItems(listOfNotNull(data?.let { MomentDetailItem.instance.createItem(it) }))
        updateHeader()
    }

    /** Redraws the comment-count header, shown once there is a moment. */
    fun updateHeader() {
        val data = moment
        headerAdapter.dataSource.setItems(listOfNotNull(data?.let { MomentCommentHeader.instance.createItem(it) }))
        headerAdapter.notifyDataSetChanged()
    }

    /** Position in the whole list of the comment with this id, or -1. */
    fun indexOfComment(commentId: String): Int {
        val index = commentAdapter.dataSource.items.indexOfFirst {
            (it.getValue() as? MomentCommentData)?.commentId == commentId
        }
        return if (index < 0) -1 else momentAdapter.itemCount + headerAdapter.itemCount + index
    }
}
