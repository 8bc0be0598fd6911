/*
 * Log tag shared by the ReportManager and ReportSdk log calls.
 */
package app.report2

internal object ReportTags {

    const val LOG_TAG = "AcmeReport"
}
