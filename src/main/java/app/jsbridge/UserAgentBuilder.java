/*
 * Assembles a user agent string from a prefix, an agent name and an ordered list of
 * UserAgentFormat.Part entries. The chained setters and add methods only record state. build hands
 * that state to UserAgentFormat.Builder, so parts appear in the order they were added.
 * createDefault fills a builder from AppConfig values.
 */
package app.jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.web.AppConfig;
import app.useragent.UserAgentFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class for building User Agent strings.
 */
public class UserAgentBuilder {
    public String prefix;
    public String agentName;
    /**
     * Each part holds a key/value text and an optional separator. addPart sets that separator to
     * ';' when its flag is true and to null otherwise.
     */
    public List<UserAgentFormat.Part> parts = new ArrayList<>();

    public UserAgentBuilder(String str) {
        setAgentName(str);
    }

    public static UserAgentBuilder createDefault(String str) {
        UserAgentBuilder userAgent = new UserAgentBuilder(str);
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(AppConfig.appChannel);
        sb.append("/");
        sb.append(AppConfig.getAppPackageInfo().getBuildVersion());
        // The language part is added with a null separator, while the entries added through
        // addParam get ';'.
        userAgent.setPrefix(sb.toString()).addParam("appFlavor", AppConfig.appKey).addParam("channel", AppConfig.getAppChannel()).addParam("productId", AppConfig.getAppKey()).addDeviceInfo(AppConfig.getAppPackageInfo().getClientId()).addParam("region", AppConfig.getAppPackageInfo().getRegion()).addPart("language", Locale.getDefault().getLanguage(), false).addParam("VersionName", AppConfig.getAppPackageInfo().getVersionName());
        return userAgent;
    }

    public UserAgentBuilder setAgentName(String str) {
        this.agentName = str;
        return this;
    }

    public UserAgentBuilder addParam(@NonNull String str, String str2) {
        addPart(str, str2, true);
        return this;
    }

    public UserAgentBuilder addDeviceInfo(String str) {
        String str2 = str;
        // Keeps only the last four characters when the id is longer than four, so abcdef123
        // becomes f123. Empty ids and ids of four or fewer characters pass through unchanged.
        if (!TextUtils.isEmpty(str) && str.length() > 4) {
            str2 = str.substring(str.length() - 4);
        }
        addPart("ZGV2aWNlX2l", str2, false);
        // Ids longer than ten characters are cut to their first five and last five characters, so
        // 0123456789ab becomes 01234789ab. Shorter or empty ids pass through whole.
        addParam("ZGV2aWNlX22", !TextUtils.isEmpty(str) && str.length() > 10 ? str.substring(0, 5) + str.substring(str.length() - 5) : str);
        return this;
    }

    public UserAgentBuilder addPart(@NonNull String str, String str2, boolean z) {
        String separator = z ? ";" : null;
        this.parts.add(new UserAgentFormat.Part(str + "/" + str2, separator));
        return this;
    }

    /**
     * Unlike addPart, the first argument is used as the entire part text and the second argument
     * is the separator, passed through as given.
     */
    public UserAgentBuilder addRawPart(@NonNull String str, String str2) {
        this.parts.add(new UserAgentFormat.Part(str, str2));
        return this;
    }

    public String build() {
        return new UserAgentFormat.Builder().setPrefix(this.prefix).setName(this.agentName, ";").setParts(this.parts).build().toString();
    }

    public UserAgentBuilder setPrefix(String str) {
        this.prefix = str;
        return this;
    }
}
