/*
 * Handler message codes for ReportManager, plus the stored sent-status value.
 */
package app.report2

internal object MessageCodes {
    const val MSG_DRAIN = 100
    const val MSG_FLUSH_STATS = 101
    const val MSG_CLEANUP = 102

    const val STATUS_SENT = 10
}
