package app.install

/**
 * Receives the saved install referrer.
 */
fun interface ReferrerCallback {
  /**
   * The referrer comes from preferences and may be empty when nothing was saved.
   */
  fun onReferrerReceived(referrer: String?)
}
