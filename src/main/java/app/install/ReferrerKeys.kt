/*
 * Preference keys for referrer status, raw referrer and first referrer URI.
 */
package app.install

object ReferrerKeys {
  const val STATUS_KEY = "TP_INSTALL_REFERRER_STATUS_2110000"
  const val URI_KEY = "TP_INSTALL_REFERRER_URI"
  const val REFERRER_KEY = "TP_INSTALL_REFERRER"
}
