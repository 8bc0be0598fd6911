/*
 * Shared string keys for login settings and extras, covering auto-login flags, pending-intent
 * markers, kickout result, SMS code, phone and originating page.
 */
package app.login;

public interface LoginKeys {
    String AUTO_LOGIN = "auto_login";
    String AUTO_GUEST_LOGIN = "auto_guest_login";
    String PENDING_INTENT_ON_LOGIN = "PendingIntentOnLogin";
    String KICKOUT_RESULT = "kickout_result";
    String PENDING_INTENT_ON_LOGIN_ACCOUNT = "PendingIntentOnLoginAccount";
    String SEND_SMS_CODE = "send_sms_code";
    String PHONE = "phone";
    String PAGE_FROM = "key_page_from";
}
