/*
 * Holds the log tag used when recording picked media details.
 */
package album

object MediaInfoTags {
    const val TAG = "MatisseMediaInfo"
}
