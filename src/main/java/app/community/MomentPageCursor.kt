package app.community

/**
 * Pages start at 1; page_mid stays mutable so it can be set after the page number is fixed.
 */
data class MomentPageCursor(
    val page: Int = 1,
    var page_mid: String? = null
) {

    override fun toString(): String {
        return "MomentPageCursor(page=$page, page_mid=$page_mid)"
    }

}
