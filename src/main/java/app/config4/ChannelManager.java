/*
 * Resolves the app's channel and holds overrides that other config classes read. PackageConfig, a
 * static singleton created when its class loads, reads a package JSON asset once and supplies a
 * pid with a settable fallback. getChannel prefers a non-empty value from ChannelUtil under
 * "channel", passing that pid as the default, and returns the pid when the result is empty or the
 * call throws. The lazily created ChannelManager keeps the package id, custom channel and min
 * version set through its setters, which AppInfoProvider reads, plus its own AppConfig of the
 * product section.
 */
package app.config4;

import android.text.TextUtils;

import app.io.FileUtil;
import channel.ChannelUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理渠道label
 */
public class ChannelManager {
    public static final String CHANNEL_KEY = "channel";

    public String packageId;
    public String customChannel;
    public int minVersion = 0;

    public static PackageConfig getPackageConfig() {
        return PackageConfig.getInstance();
    }

    public static JSONObject getPackageJson(String key) {
        return getPackageConfig().getJsonObject(key);
    }

    public static class PackageConfig {
        public static final String CONFIG_FILE = "teenpatti_package_config.json";
        /**
         * Built on class initialization, so the asset is read before any setFallbackChannel call
         * can change defaultPid.
         */
        public static PackageConfig INSTANCE = new PackageConfig();

        public static PackageConfig getInstance() {
            return INSTANCE;
        }
        public String defaultPid = "";
        public String pid = "";
        public JSONObject config;

        public PackageConfig() {
            loadConfig();
        }

        public final void loadConfig() {
            String json = FileUtil.readAssetText(CONFIG_FILE);
            // A missing asset leaves config null and pid "", so getPid returns defaultPid and
            // getJsonObject returns null.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            applyConfig(jsonObject);
        }

        public final void applyConfig(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            this.config = jsonObject;
            // defaultPid is usually still "" at load time; a later setFallbackChannel still takes
            // effect through getPid when pid stays empty.
            pid = jsonObject.optString("pid", defaultPid);
        }

        public String getPid() {
            // Checking for empty at read time lets a fallback set after loading apply, e.g. pid ""
            // with defaultPid "x" returns "x".
            return TextUtils.isEmpty(pid) ? defaultPid : pid;
        }

        public JSONObject getJsonObject(String key) {
            if (!TextUtils.isEmpty(key) && config != null) {
                // A missing or non-object entry returns null, just as an empty key or absent
                // config does.
                return config.optJSONObject(key);
            }
            return null;

        }
    }

    public final AppConfig appConfig;

    public static class InstanceHolder {
        public static final ChannelManager INSTANCE = new ChannelManager();
    }

    public ChannelManager() {
        appConfig = AppProductConfig.loadAppConfig();
    }

    public static ChannelManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public String getCustomString(String key) {
        // A null default lets callers tell an absent key apart from an empty string.
        return appConfig.getStringWithDefault(key, null);
    }

    public void setFallbackChannel(String channel) {
        getPackageConfig().defaultPid = channel;
    }

    public void setCustomChannel(String customChannel) {
        this.customChannel = customChannel;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
    public String getChannel() {
        String channel = getPackageConfig().getPid();
        try {
            // Any exception from ChannelUtil is swallowed so the lookup never fails and the pid is
            // returned instead.
            String channelProvider = ChannelUtil.getValueOrDefault(CHANNEL_KEY, channel);
            if(!TextUtils.isEmpty(channelProvider)){
                return channelProvider;
            }
        } catch (Exception e) {
            //ignore
        }
        return channel;
    }

    public String getPackageIdValue(){
        return packageId;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public String getCustomChannel() {
        return customChannel;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public Object getRawValue(String key) {
        return appConfig.getSection().opt(key);
    }
}
