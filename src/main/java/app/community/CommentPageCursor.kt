package app.community

data class CommentPageCursor(var page: Int = 1, var pageCid: String? = null, var objId: String? = null) {

    override fun toString(): String {
        // The text names the class MomentCommentPageCursor and uses snake_case keys, unlike the
        // class name.
        return "MomentCommentPageCursor(page=$page, page_cid=$pageCid, objid=$objId)"
    }
}
