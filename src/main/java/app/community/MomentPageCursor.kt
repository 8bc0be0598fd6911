/*
 * Carries paging state: a page number defaulting to 1 and a mutable, nullable page mid.
 */
package app.community

data class MomentPageCursor(
    val pageNumber: Int = 1,
    var pageMid: String? = null
) {

    override fun toString(): String {
        return "MomentPageCursor(page=$pageNumber, page_mid=$pageMid)"
    }

}
