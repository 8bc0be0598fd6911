/*
 * Builds login-flow analytics events, all in the "ludo_login" group from
 * StatEvents.createEventWithAttribute, and sends each one through StatReporter.sendNormal. The
 * stage events (start, sdk_success, sdk_fail, success, cancel) share createLoginStageEvent, which
 * writes the stage, writes the login type under both login_from and login_type, and attaches
 * device info. The page show and click events and the result event build their own events, and
 * only some of them call addDeviceInfo. Callers pass durations in milliseconds, and the events
 * report them as whole seconds, each rounded in its own way. The private login-type strings can be
 * read only through their getter functions.
 */
package login.stats

import android.os.Build
import app.context.AppContextHolder
import network.NetworkUtil
import app.report.StatReporter
import app.stats.StatEvent
import app.stats.StatEvents
import java.util.concurrent.TimeUnit

class LoginStat {

    companion object {
        /**
         * Carries only the stage attributes, with no timing.
         */
        fun reportStart(loginType: String) {
            val event = createLoginStageEvent(loginType, "start")
            StatReporter.sendNormal(event)
        }

        fun reportSdkSuccess(loginType: String, elapsed: Long) {
            val event = createLoginStageEvent(loginType, "sdk_success")
            // Adding 500 ms before the truncating toSeconds rounds to the nearest second: 1499 ms
            // gives 1999, which reports 1 s, while 1500 ms gives 2000, which reports 2 s.
            event.putLongValue("elapsed_time", TimeUnit.MILLISECONDS.toSeconds(elapsed + 500))
            StatReporter.sendNormal(event)
        }

        fun reportSdkFail(loginType: String, elapsed: Long, reason: String) {
            val event = createLoginStageEvent(loginType, "sdk_fail")
            // Unlike sdk_success, this truncates, so 1999 ms reports 1 s.
            event.putLongValue("elapsed_time", TimeUnit.MILLISECONDS.toSeconds(elapsed))
            event.putString("reason", reason)
            StatReporter.sendNormal(event)
        }

        fun reportSuccess(loginType: String) {
            val event = createLoginStageEvent(loginType, "success")
            StatReporter.sendNormal(event)
        }

        fun reportCancel(loginType: String, elapsed: Long) {
            val event = createLoginStageEvent(loginType, "cancel")
            // Uses a floor of one second: 300 ms truncates to 0 and is reported as 1, while 2500
            // ms reports 2.
            val finalDuration = Math.max(1L, TimeUnit.MILLISECONDS.toSeconds(elapsed))
            event.putLongValue("elapsed_time", finalDuration)
            StatReporter.sendNormal(event)
        }

        fun reportLoginPageShow(from: String?) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "login_page_show")
            // The attribute writes here use null-safe calls, whereas createLoginStageEvent and the
            // register methods call the event directly.
            event?.putString("from", from)
            StatReporter.sendNormal(event)
        }

        fun reportLoginPageClick(from: String?, clickId: String) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "login_page_click")
            event?.putString("from", from)
            event?.putString("clickid", clickId)
            // The click event carries device info; the matching show event does not.
            addDeviceInfo(event)
            StatReporter.sendNormal(event)
        }

        fun reportLoginResult(
            loginResult: String,
            loginFrom: String?,
            referFrom: String,
            errorCode: String?,
            extendGuest: Boolean? = null
        ) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "login_result")
            event?.putString("login_result", loginResult)
            event?.putString("login_from", loginFrom)
            event?.putString("referfrom", referFrom)

            // login_type repeats loginFrom, which mirrors the pair that createLoginStageEvent
            // writes.
            event?.putString("login_type", loginFrom)
            event?.putString("errorcode", errorCode)
            // is_inherit is left out when extendGuest is null; otherwise it is 1 for true and 0
            // for false.
            if (extendGuest != null) {
                event?.putIntValue("is_inherit", if (extendGuest) 1 else 0)
            }
            addDeviceInfo(event)
            StatReporter.sendNormal(event)
        }

        fun reportVisitorInheritPopupShow() {
            // Sends the bare event with no extra attributes.
            val event = StatEvents.createEventWithAttribute("ludo_login", "visitor_account_inherit_popup_show")
            StatReporter.sendNormal(event)
        }

        fun reportFunctionLimitPopupShow() {
            val event = StatEvents.createEventWithAttribute("ludo_login", "function_limit_popup_show")
            StatReporter.sendNormal(event)
        }

        fun reportFunctionLimitPopupClick(clickId: String) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "function_limit_popup_click")
            // Adds device info like the other click events, except the phone-page clicks below.
            event?.putString("clickid", clickId)
            addDeviceInfo(event)
            StatReporter.sendNormal(event)
        }

        fun reportPhoneNumberInputShow(from: String?) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "phone_number_input_page_show")
            event?.putString("from", from)
            StatReporter.sendNormal(event)
        }

        fun reportPhoneNumberInputClick(from: String?, clickId: String) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "phone_number_input_page_click")
            event?.putString("from", from)
            event?.putString("clickid", clickId)
            // The phone-number and captcha page events add no device info.
            StatReporter.sendNormal(event)
        }

        fun reportPhoneCaptchaInputShow(from: String?) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "phone_captcha_input_page_show")
            event?.putString("from", from)
            StatReporter.sendNormal(event)
        }

        fun reportPhoneCaptchaInputClick(from: String?, clickId: String) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "phone_captcha_input_page_click")
            event?.putString("from", from)
            event?.putString("clickid", clickId)
            StatReporter.sendNormal(event)
        }

        fun reportRegisterFillInfoShow(stage: String) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "register_fill_info_page_show")
            // page_type is always "register_info"; the caller's stage goes into step.
            event.putString("page_type", "register_info")
            event.putString("step", stage)
            StatReporter.sendNormal(event)
        }

        fun reportRegisterFillInfoClick(stage: String) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "register_fill_info_page_click")
            event.putString("page_type", "register_info")
            event.putString("step", stage)
            StatReporter.sendNormal(event)
        }

        fun reportSocialInfoDuration(ms: Long) {
            val event = StatEvents.createEventWithAttribute("ludo_login", "social_info_page_duration")
            // Truncates to whole seconds, so 59999 ms reports 59.
            event?.putLongValue("use_duration", TimeUnit.MILLISECONDS.toSeconds(ms))
            StatReporter.sendNormal(event)
        }

        /**
         * Returns the event without sending it, so callers can add timing or a reason before
         * calling sendNormal.
         */
        private fun createLoginStageEvent(loginType: String, stage: String): StatEvent {
            val event = StatEvents.createEventWithAttribute("ludo_login", "login_stage")
            event.putString("login_stage", stage)
            event.putString("login_from", loginType)
            event.putString("login_type", loginType)
            addDeviceInfo(event)
            return event
        }

        private fun addDeviceInfo(event: StatEvent) {
            // Each putString returns the event, which allows the chain; the network type is read
            // from NetworkUtil using the application context.
            event.putString("android_version", Build.VERSION.RELEASE)
                .putString("phone_model", Build.MODEL)
                .putString("phone_brand", Build.BRAND)
                .putString("os_network", NetworkUtil.getNetworkType(AppContextHolder.getContext()))
        }

        private val TYPE_GOOGLE = "google"

        private val TYPE_FACEBOOK = "facebook"

        private val TYPE_ACCOUNT = "account"

        private val TYPE_PHONE = "phone_number"

        private val TYPE_GUEST = "guest"

        /**
         * These getters are the only way outside this class to read the private login-type
         * constants.
         */
        fun getGoogleType(): String {
            return TYPE_GOOGLE
        }

        fun getFacebookType(): String {
            return TYPE_FACEBOOK
        }

        fun getAccountType(): String {
            return TYPE_ACCOUNT
        }

        fun getPhoneType(): String {
            return TYPE_PHONE
        }

        fun getGuestType(): String {
            return TYPE_GUEST
        }
    }
}
