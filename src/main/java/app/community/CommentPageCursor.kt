/*
 * Mutable paging state for comment lists, starting at page one, with cid and objid.
 */
package app.community

data class CommentPageCursor(var pageNumber: Int = 1, var pageCid: String? = null, var objId: String? = null) {

    override fun toString(): String {
        return "MomentCommentPageCursor(page=$pageNumber, page_cid=$pageCid, objid=$objId)"
    }
}
