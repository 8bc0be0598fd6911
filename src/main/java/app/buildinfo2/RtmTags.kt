package app.buildinfo2

/**
 * RTM related constants
 */
object RtmTags {
    /**
     * Shared log tag for RTM logs.
     */
    const val TAG = "AcmeRtmClient"
}
