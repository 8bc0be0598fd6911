/*
 * Log tag used by MessageCenter's dispatch logging.
 */
package app.messages

object MessageCenterTag {
    const val TAG: String = "BizMessageCenter"
}
