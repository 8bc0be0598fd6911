/*
 * Builds the URL strings for the in-app web pages. Each page method builds a default URL from one
 * of two channel-configured roots and passes it, with a page key, to a UrlResolver method that
 * returns the final string. Pages under baseUrl pass one URL. Pages under lagoBaseUrl pass an
 * insertion-ordered map of language code to URL, "en" first and "ar" second, each with its own
 * locale path segment. resolveDeepLink works the other way: it rewrites a deep link under the
 * app's link base into a page URL on lagoBaseUrl. Both roots are read when the object is first
 * initialised and keep those values afterwards.
 */
package app.h5

import android.net.Uri
import app.config4.ChannelManager
import app.context.AppContextHolder
import core.R
import app.deeplink.DeepLinkRouter
import app.deeplink2.DeepLink
import app.language.LanguageUtils
import app.locale.LocalizedText
import org.json.JSONObject

/**
 * Builds the URLs of the in-app H5 pages from the two channel base URLs and per-page keys handed
 * to UrlResolver.
 */
// resolveLagoFromMap is UrlResolver.resolveMultiPageFromMap (the lagofun multi-page pages).
object H5Links {
    /**
     * Read once from the channel's custom strings when H5Links is first touched. Page builders
     * append "/app/..." themselves, so the configured value is expected to have no trailing slash.
     */
    val baseUrl: String = ChannelManager.getInstance().getCustomString("APP_H5_BASE_URL")

    /**
     * Root for the locale-segmented pages and for resolveDeepLink. It follows the same one-time
     * read and the same trailing-slash expectation as baseUrl.
     */
    val lagoBaseUrl: String = ChannelManager.getInstance().getCustomString("APP_H5_LAGO_BASE_URL")

    // Maps an in-app deep link onto the H5 page it points to; null when the link is not an H5 link.
    @JvmStatic
    fun resolveDeepLink(uri: Uri): String? {
        // Only this string is used for matching and for the path. The original uri, not this
        // string, is later handed to DeepLinkRouter.buildWebUrl.
        val raw = DeepLink.appLink(uri).toString()
        // Only links under this exact scheme, host and path prefix (in the app's one link form) are
        // treated as H5 links; matching is case-sensitive and literal.
        val prefix = "${DeepLink.BASE_URI}/lagofun/"
        if (!raw.startsWith(prefix)) {
            return null
        }
        // The remainder after the prefix becomes the page path; for example, a link ending in
        // "lagofun/app/wallet?x=1" gives "app/wallet?x=1".
        var path = raw.substring(prefix.length)
        // A leading "locale/" placeholder is swapped for the current localeTag, so with tag en-US
        // "locale/app/wallet" becomes "en-US/app/wallet".
        if (path.startsWith("locale/")) {
            path = "$localeTag/${path.substring("locale/".length)}"
        }
        // clearQuery drops any query the path carried, so "app/wallet?x=1" resolves to
        // lagoBaseUrl/app/wallet. The original uri goes alongside to buildWebUrl, and that result
        // is passed through PageUrlBuilder.buildPath for the returned string.
        val resolvedUri = Uri.parse("$lagoBaseUrl/$path").buildUpon().clearQuery().build()
        val routedUri = DeepLinkRouter.buildWebUrl(uri, resolvedUri.toString())
        return PageUrlBuilder.buildPath(routedUri)
    }

    /**
     * JSON object of language code to locale tag, read by localeTag through
     * LocalizedText.lookupText. Only "ar" and "en" have entries.
     */
    private val localeMap = JSONObject().apply {
        put("ar", "ar-EG")
        put("en", "en-US")
    }

    /**
     * Recomputed on every read from the current language code, so unlike the two base URLs it
     * follows language switches.
     */
    val localeTag: String
        get() = LocalizedText.lookupText(LanguageUtils.getCurrentLanguageCode(), localeMap) ?: "" // lookupText is nullable; "" as in LocalizedText.toString

    // Locale tag of the language that is not the current one.
    val alternateLocale: String
        get() = if (LanguageUtils.getCurrentLanguageCode() == "ar") {
            "en-US"
        } else {
            "ar-EG"
        }

    /**
     * Pages on baseUrl fix their display flags (xl_titlebar, xl_fullscreen, xl_theme) as query
     * parameters in the default URL. Whether a page goes through mergeQueryParams or
     * resolveLudoOffline is what separates otherwise alike builders such as pay() and sign().
     */
    fun pay(): String = UrlResolver.mergeQueryParams(
        "pay",
        "$baseUrl/app/pay?xl_titlebar=0&xl_fullscreen=1&xl_theme=darkStatusBar%3B",
    )

    fun sign(): String = UrlResolver.resolveLudoOffline(
        "sign",
        "$baseUrl/app/sign?xl_titlebar=0",
    )

    fun task(): String = UrlResolver.resolveLudoOffline(
        "task",
        "$baseUrl/app/task?xl_titlebar=0",
    )

    fun report(): String = UrlResolver.mergeQueryParams(
        "report",
        "$baseUrl/app/report?xl_titlebar=0&xl_theme=light&xl_fullscreen=1",
    )

    fun community(): String = UrlResolver.mergeQueryParams(
        "community",
        "$baseUrl/app/community/list?xl_immersion=1&xl_titlebar=0&xl_theme=light%7ClightStatusBar",
    )

    /**
     * The key sent to UrlResolver is "mall", not "store". Callers of UrlResolver see the key, not
     * the method name.
     */
    fun store(): String = UrlResolver.resolveLudoOffline(
        "mall",
        "$baseUrl/app/store?xl_titlebar=0&xl_fullscreen=1&xl_theme=darkStatusBar%3B",
    )

    fun rule(): String = UrlResolver.mergeQueryParams(
        "rule",
        "$baseUrl/app/rules?xl_titlebar=0",
    )

    fun guideAward(): String = UrlResolver.resolveLudoOffline(
        "guide_award",
        "$baseUrl/app/guide/award?xl_titlebar=0",
    )

    /**
     * lang is fixed to en-US whatever the current language is. appName goes through Uri.encode, so
     * spaces or '&' in the name cannot split the query string.
     */
    fun termsOfUse(): String = UrlResolver.mergeQueryParams(
        "terms_of_use",
        "$baseUrl/protocol/terms-of-use?lang=en-US&product_name=${Uri.encode(appName)}",
    )

    fun privacyPolicy(): String = UrlResolver.mergeQueryParams(
        "privacy_policy",
        "$baseUrl/protocol/privacy-policy?lang=en-US&product_name=${Uri.encode(appName)}",
    )

    /**
     * Read from resources on every access, so it reflects the current resource configuration.
     */
    val appName: String
        get() = AppContextHolder.getResources().getString(R.string.app_name)

    /**
     * Uses the key "rule_team" and the /app/rules/team path, separate from rule()'s "rule" and
     * /app/rules.
     */
    fun rule2(): String = UrlResolver.mergeQueryParams(
        "rule_team",
        "$baseUrl/app/rules/team?xl_titlebar=0",
    )

    /**
     * The two URLs differ only in the en-US or ar-EG segment. The LinkedHashMap keeps the "en"
     * entry ahead of "ar" when resolveLudoFromMap receives them under "new_feedback".
     */
    fun feedback(): String {
        val url = "$lagoBaseUrl/en-US/app/feedback?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/feedback?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveLudoFromMap(
            "new_feedback",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    /**
     * Unlike feedback(), this goes to resolveMultiPageFromMap. firstRecharge, awardSign, awardTask
     * and awardTaskReceived do the same, while the other map-based pages use resolveLudoFromMap.
     */
    fun valuesConfirm(): String {
        val url = "$lagoBaseUrl/en-US/app/values/confirm?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/values/confirm?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveMultiPageFromMap(
            "value_confirm",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun firstRecharge(): String {
        val url = "$lagoBaseUrl/en-US/app/recharge/first-recharge?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/recharge/first-recharge?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveMultiPageFromMap(
            "first_recharge",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun awardSign(): String {
        val url = "$lagoBaseUrl/en-US/app/award/sign?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/award/sign?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveMultiPageFromMap(
            "award_sign",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun awardTask(): String {
        val url = "$lagoBaseUrl/en-US/app/award/task?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/award/task?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveMultiPageFromMap(
            "award_task",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun awardTaskReceived(): String {
        val url = "$lagoBaseUrl/en-US/app/award/task/received?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/award/task/received?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveMultiPageFromMap(
            "award_task_received",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun recharge(): String {
        val url = "$lagoBaseUrl/en-US/app/wallet/recharge?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/wallet/recharge?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveLudoFromMap(
            "recharge",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun careerList(): String = UrlResolver.resolveLudoOffline(
        "career",
        "$baseUrl/app/career?xl_titlebar=0",
    )

    /**
     * This is the only map-based page built with xl_fullscreen=1; every other per-language URL
     * here passes 0.
     */
    fun releaseConfirm(): String {
        val url = "$lagoBaseUrl/en-US/app/release/release-confirm?xl_titlebar=0&xl_fullscreen=1&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/release/release-confirm?xl_titlebar=0&xl_fullscreen=1&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveLudoFromMap(
            "release_confirm",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    /**
     * Distinct from report(): it uses the key "new_report", the lagoBaseUrl root and a
     * per-language map, where report() uses a single baseUrl URL.
     */
    fun newReport(): String {
        val url = "$lagoBaseUrl/en-US/app/report?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/report?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveLudoFromMap(
            "new_report",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    fun hostCenter(): String = UrlResolver.mergeQueryParams(
        "host_center",
        "$baseUrl/app/host-center?xl_titlebar=0&xl_fullscreen=1",
    )

    fun intimacyLevel(): String {
        val url = "$lagoBaseUrl/en-US/app/friend/intimacy-level?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/friend/intimacy-level?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveLudoFromMap(
            "intimacy_level",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    /**
     * Points at /app/wallet, the parent path of recharge()'s /app/wallet/recharge, under its own
     * key "balance_gem".
     */
    fun balanceGem(): String {
        val url = "$lagoBaseUrl/en-US/app/wallet?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        val altUrl = "$lagoBaseUrl/ar-EG/app/wallet?xl_titlebar=0&xl_fullscreen=0&" + "xl_theme=background-color%3A%23FFFFFF%3B"
        return UrlResolver.resolveLudoFromMap(
            "balance_gem",
            LinkedHashMap<String, String>().apply {
                put("en", url)
                put("ar", altUrl)
            },
        )
    }

    /**
     * No default URL is built here; only the "bridge_demo" key is given to mergeQueryParams.
     */
    fun gatewayDemo(): String = UrlResolver.mergeQueryParams("bridge_demo", "")

    /**
     * Starts from community()'s resolved URL and appends from=home_tab and is_tab=1.
     * appendQueryParameter adds rather than replaces, so a name already present in that URL would
     * appear twice.
     */
    fun homeTabCommunityUrl(): String {
        val uri = Uri.parse(community()).buildUpon()
            .appendQueryParameter("from", "home_tab")
            .appendQueryParameter("is_tab", "1")
            .build()
        return uri.toString()
    }
}
