package account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AccountConstants {

    String[] COOKIE_DOMAINS = {".site-one.example", ".site-two.example"};

    String ACTION_LOGIN_KICK_OUT = "com.lagofun.android.ACTION_LOGIN_KICK_OUT";

    /***
     * 封号
     */
    String ACTION_ACCOUNT_FROZEN = "com.lagofun.android.ACTION_ACCOUNT_FROZEN";
    int FLAG_50322 = 50322;

    int UNSET = -1;
    int NONE = -1;

    long NO_EXPIRY = -1L;

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;

    int CODE_17 = 17;

    int CODE_49 = 49;

    int CODE_1_ALT = 1;
    int CODE_2_ALT = 2;

    int CODE_33 = 33;

    @Retention(RetentionPolicy.SOURCE)
    @interface ResultCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorCode {
    }

}
