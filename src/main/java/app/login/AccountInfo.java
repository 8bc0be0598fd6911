/*
 * Serializable pairing of an account name with its UserInfo detail. getDisplayName gives the
 * detail's nickname, or an empty string when either the detail or the nickname is null.
 */
package app.login;

import java.io.Serializable;

import account.UserInfo;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 42L;
    public String name;
    public UserInfo detail;

    public String getDisplayName() {
        return detail != null ? validNickname(detail.getNickname()) : "";
    }

    public AccountInfo(String name, UserInfo detail) {
        this.name = name;
        this.detail = detail;
    }

    private static String validNickname(String nickname) {
        return nickname != null ? nickname : "";
    }
}
