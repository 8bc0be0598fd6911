/*
 * Shared log tag and preference key for the last startup report.
 */
package app.report3

object ReportKeys {
    const val TAG = "GameReport"
    const val TODAY_STARTUP_REPORT_TIME_KEY = "today_start_up_report_time"
}
