/*
 * Builds the common request header map. get() hands HeaderCollector an empty map, which it fills
 * with device ids, country, language, channel, package and flavor headers, then each registered
 * supplier's map, and finally IMEI. Account helpers read the login manager from GameCore to derive
 * a user id and an auth token.
 */
package app.headers;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Supplier;

import com.soldavik.android.core.xlauth.XLAuthClientManager;

import account.LoginManagerBase;
import app.context.AppContextHolder;
import app.core.AppInfo;
import app.core.GameCore;
import app.device3.DeviceIdentifiers;
import app.h5.FlavorUtils;
import app.network2.HeaderNames;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一管理请求的{ Header}, 包括如下字段: Device-Id # 设备id IMEI # 设备唯一id Device-Language
 * # 设备语言 Country-Code # 国家 Package-Name # 包名
 */
public class RequestHeaders implements Supplier<Map<String, String>> {

    public final HeaderCollector collector;

    public RequestHeaders() {
        this.collector = new HeaderCollector();
    }

    /**
     * INSTANCE is created when this nested class is first initialized, which getInstance()
     * triggers.
     */
    public static class InstanceHolder {
        public static RequestHeaders INSTANCE = new RequestHeaders();
    }

    public static class HeaderCollector implements HeaderNames {

        /**
         * Copy-on-write list, so addHeaders iterates a snapshot and a supplier added mid-build
         * only applies from the next build.
         */
        public final List<Supplier<Map<String, String>>> suppliers = new CopyOnWriteArrayList<>();
        /**
         * Initial capacity for new maps. buildHeaders raises it to the largest map produced, so 8
         * becomes 12 after a 12-entry build.
         */
        public int sizeHint = 8;

        public void addHeaders(HashMap<String, String> hashMap) {
            // deviceId
            hashMap.put("Device-Id", DeviceIdentifiers.getDeviceName());
            hashMap.put("Device-Id-TP", DeviceIdentifiers.getDeviceName());
            hashMap.put("Device-Id-Hubble", DeviceIdentifiers.getDeviceToken());
            // country
            hashMap.put("Country-Code", getCountryCode());
            // language
            String language = getLanguage();
            // An empty language sets neither language header. hi or hi-IN map to hi-IN, an
            // ar-prefixed tag such as ar-EG passes through, and anything else, e.g. fr, becomes
            // en-US.
            if (!TextUtils.isEmpty(language)) {
                hashMap.put("Device-Language", language);
                if ("hi-IN".equals(language) || "hi".equals(language)) {
                    hashMap.put("Accept-Language", "hi-IN");
                } else if (language.startsWith("ar")) {
                    hashMap.put("Accept-Language", language);
                } else {
                    hashMap.put("Accept-Language", "en-US");
                }

            }
            // channel
            String channel = AppInfo.getIdentifier();
            if (!TextUtils.isEmpty(channel))
                hashMap.put("SubChannel", channel);

            // package
            hashMap.put("Package-Name", AppContextHolder.getApplication().getPackageName());
            if (FlavorUtils.isGpFlavor())
                hashMap.put("Package-Flavor", "gp");

            // Supplier maps are merged after the built-in headers and can override them, with
            // later suppliers winning. Null maps are skipped.
            if (!suppliers.isEmpty()) {
                for (Supplier<Map<String, String>> supplier : suppliers) {
                    Map<String, String> maps = supplier.get();
                    if (maps != null) {
                        hashMap.putAll(maps);
                    }
                }
            }
            // IMEI is set last, overriding any supplier value. If the lookup throws, the map is
            // returned without IMEI.
            try {
                hashMap.put("IMEI", DeviceIdentifiers.getImei3(AppContextHolder.getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The source is copied first, so built headers replace any matching source keys.
         */
        public HashMap<String, String> buildHeaders(Map<String, String> source) {
            HashMap<String, String> hashMap = new HashMap<>(this.sizeHint);
            hashMap.putAll(source);
            addHeaders(hashMap);
            sizeHint = Math.max(this.sizeHint, hashMap.size());
            return hashMap;
        }

        /**
         * @return userid
         */
        public String getUserId() {
            // Returns an empty string when there is no account or the session user id is -1.
            if (getAccount() == null)
                return "";

            long userId = getAccount().getSessionInfo().getUserId();
            if (userId != -1) {
                return String.valueOf(userId);
            }

            return "";
        }

        /**
         * @return token
         */
        public String getAuthToken() {
            if (getAccount() == null)
                return "";

            // A token is fetched only for a non-empty user id on an account that reports logged
            // in.
            if (!TextUtils.isEmpty(getUserId()) && getAccount().isLoggedIn()) {
                return XLAuthClientManager.getInstance().getToken();
            }

            return "";
        }

        /**
         * @return country code
         */
        public String getCountryCode() {
            return AppInfo.getFallbackName();
        }

        /**
         * @return language
         */
        public String getLanguage() {
            return AppInfo.getOrCacheUserAgent();
        }

        public void addSupplier(Supplier<Map<String, String>> supplier) {
            if (supplier != null)
                suppliers.add(supplier);
        }
    }

    /**
     * May return null, which getUserId and getAuthToken check.
     */
    @Nullable
    public static LoginManagerBase getCurrentAccount() {
        return GameCore.getInstance2()
                .getConfig();
    }

    @Override
    public Map<String, String> get() {
        // Each call returns a newly built map.
        return collector.buildHeaders(new HashMap<>());
    }

    public static LoginManagerBase getAccount() {
        return getCurrentAccount();
    }

    public static RequestHeaders getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addSupplier(Supplier<Map<String, String>> supplier) {
        collector.addSupplier(supplier);
    }

}
