/*
 * Looks up channel values first in the JSON store that DollyChannelStore keeps inside the APK,
 * then in key-value pairs that VbuddyConfig reads from META-INF entry names. Writes go only to the
 * JSON store of a given file, through a load, put, save chain.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.context.AppContextHolder;

import java.io.File;

public class ChannelUtil {

    public static final String SUBCHANNEL = "subchannel";
    public static final String SHARE_PAGE_FROM = "sharePageFrom";
    public static final String DYNAMIC_PACKAGE_KEY = "dynamic_package_key";

    /**
     * Both stores are built when this holder class is first used; the package store scans the
     * APK's zip entries in its constructor.
     */
    public static class DefaultStores {
        public static DollyChannelStore channelStore = new DollyChannelStore();
        public static VbuddyConfig packageStore = new VbuddyConfig();
    }

    public static String getValueOrDefault(String key, String defaultValue) {
        return getChannelValue(AppContextHolder.getContext(), key, defaultValue);
    }

    /**
     * get package info channel
     */
    public static String getChannelValue(Context context, String key, String defaultValue) {
        String value = DefaultStores.channelStore.load().getValue(key, null);
        // An empty string counts as missing too, so the fallback source is tried and its own
        // default returned.
        if (TextUtils.isEmpty(value)) {
            value = getDefaultSource().getValue(key, defaultValue);
        }
        return value;
    }

    public static void putChannelValue(File file, String key, String value) {
        // Loading first keeps the file's other keys in the saved JSON; putValue does nothing until
        // load has run.
        readChannelStore(file).putValue(key, value).save();
    }

    public static ConfigSource<ConfigSource> getDefaultSource() {
        return DefaultStores.packageStore;
    }

    public static File getApkFile() {
        try {
            ApplicationInfo appInfo = AppContextHolder.getContext().getApplicationInfo();
            // Any Throwable here, for example from a null context, gives null instead.
            return appInfo == null ? null : new File(appInfo.sourceDir);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ConfigStore readChannelStore(File file) {
        return new DollyChannelStore(file).load();
    }

    public static void writeSharePage(File file, String sharePageFrom) {
        putChannelValue(file, ChannelUtil.SHARE_PAGE_FROM, sharePageFrom);
    }

    public static String readSharePage() {
        return DefaultStores.channelStore.load()
                .getValue(ChannelUtil.SHARE_PAGE_FROM, "");
    }
}
