/*
 * Defines the app's deep-link routes as constants built on one scheme and host, and decides
 * whether a uri is an app link. appLink rewrites any uri whose scheme is in APP_SCHEMES and whose
 * authority is in APP_HOSTS onto BASE_URI's scheme and host, keeping its path and query.
 * hasDeepLinkScheme then compares only the rewritten scheme with SCHEME, and isValidDeepLink
 * parses a string before doing the same check. A uri with a listed scheme but an unlisted host
 * keeps its own scheme, so it passes only if that scheme already equals SCHEME.
 */
package app.deeplink2

import android.net.Uri

interface DeepLink {

    companion object DeepLinkChecker {
        const val SCHEME = "soldavik"
        /**
         * Every route below is built from BASE_URI, so changing SCHEME or the host here changes
         * all of them together.
         */
        const val BASE_URI = "$SCHEME://app.example"
        const val MAIN = "$BASE_URI/main"
        const val IMPROVE_JOB = "$BASE_URI/improve_job"
        const val IMPROVE_WEIGHT = "$BASE_URI/improve_weight"
        const val IMPROVE_VOICE_AUTHENTICATION = "$BASE_URI/improve_voice_authentication"
        const val IMPROVE_RELIGION = "$BASE_URI/improve_religion"
        const val IMPROVE_STATURE = "$BASE_URI/improve_stature"
        const val IMPROVE_PHOTO = "$BASE_URI/improve_photo"
        const val IMPROVE_LOCATION = "$BASE_URI/improve_location"
        const val IMPROVE_EDUCATION = "$BASE_URI/improve_education"
        const val IMPROVE_INTEREST = "$BASE_URI/improve_interest"
        const val IMPROVE_CONSTELLATION = "$BASE_URI/improve_constellation"
        const val IMPROVE_BIO = "$BASE_URI/improve_bio"
        const val SHOP = "$BASE_URI/shop"
        const val RECHARGE = "$BASE_URI/recharge"
        const val RECHARGE_HEART = "$BASE_URI/recharge/heart"
        const val QRCODE_WITHDRAW = "$BASE_URI/qrcode/withdraw"
        const val TERMS_SETTINGS = "$BASE_URI/settings/terms"
        const val PRIVACY_SETTINGS = "$BASE_URI/settings/privacy"
        const val FEEDBACK_SETTINGS = "$BASE_URI/settings/feedback"
        const val SIGN_IN_REWARD = "$BASE_URI/sign_in_reward"
        const val SIGN = "$BASE_URI/sign"
        const val CAREER_TASK = "$BASE_URI/career_task"
        const val COMMUNITY_NOTICE = "$BASE_URI/community/notice"
        const val COMMUNITY_MOMENT = "$BASE_URI/community/moment"
        const val LUDO_START = "$BASE_URI/ludo/start"
        const val LUDO_RULE = "$BASE_URI/ludorule"
        const val LUDO_TEAM_RULE = "$BASE_URI/ludoteamrule"
        const val SETTINGS = "$BASE_URI/settings"
        const val DRIFT_BOTTLE = "$BASE_URI/driftbottle"
        const val BALANCE_GEM = "$BASE_URI/balance_gem"
        const val OPEN_URL = "$BASE_URI/openUrl"
        const val TASK = "$BASE_URI/task"
        const val AWARD_TASK_RECEIVED = "$BASE_URI/portal/locale/app/award/task/received"
        const val FRIEND_REQUEST = "$BASE_URI/friendrequest"
        const val CHAT = "$BASE_URI/chat"
        const val CHAT_EARN_MONEY_TIPS = "$BASE_URI/chat_earn_money_tips"
        /**
         * Unlike the other routes, this one ends with a slash so it can serve as a prefix, and
         * AWARD_TASK_RECEIVED's path starts with it.
         */
        const val PORTAL_PREFIX = "$BASE_URI/portal/"
        const val USER_INFO = "$BASE_URI/userinfo"

        /** The schemes and hosts the app writes its own links under; the app takes them all as BASE_URI's. */
        val APP_SCHEMES = setOf(SCHEME, "demoapp", "gameapp", "gamehub", "sampleapp", "appscheme", "exampleapp")
        /**
         * These are compared against Uri.authority, which also carries any port or user info, so a
         * listed host with a port attached is not matched.
         */
        val APP_HOSTS = setOf("app.example", "soldavik.com", "demoapp.example", "gameapp.example", "gamehub.example",
            "sampleapp.example", "appscheme.example", "exampleapp.example")

        /** An app link in its one form (BASE_URI's scheme and host, its own path and query); any other uri as it is. */
        @JvmStatic
        fun appLink(uri: Uri): Uri =
            if (uri.scheme in APP_SCHEMES && uri.authority in APP_HOSTS) {
                // The input's path, query and fragment are kept, and BASE_URI is parsed again on
                // each call to get the host.
                uri.buildUpon().scheme(SCHEME).authority(Uri.parse(BASE_URI).authority).build()
            } else {
                uri
            }

        @JvmStatic
        fun hasDeepLinkScheme(uri: Uri?): Boolean {
            // For example, another APP_SCHEMES entry under host app.example is rewritten to SCHEME
            // and returns true, while the same scheme under an unknown host keeps its scheme and
            // returns false.
            return uri != null && SCHEME == appLink(uri).scheme
        }

        @JvmStatic
        fun isValidDeepLink(uri: String?): Boolean {
            // Null or empty strings return false before parsing, and a string with no scheme
            // parses to a null scheme, which also returns false.
            return !uri.isNullOrEmpty() && hasDeepLinkScheme(Uri.parse(uri))
        }
    }
}
