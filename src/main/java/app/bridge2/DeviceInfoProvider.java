/*
 * Builds the common request header map from an AppSettings object and hands it to the SDK as a
 * StoreListener. Settings live in the SettingsHolder singleton: setSettings replaces them, and
 * settingsOrDefault lazily installs a fallback returning empty strings, zero, "en" and the
 * package's country code when none is set. appendHeaders copies a freshly built map from the
 * lazily created HeaderStore into the caller's map, so headers built before setSettings come from
 * the fallback.
 */
package app.bridge2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.apihost.AuthManager;
import app.facade.ClientProvider;
import headers.BaseHeaders;
import headers.LocaleInfo;
import headers.SessionInfo;
import app.context.AppContextHolder;
import sdk.StoreListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the common request headers built from the app settings.
 */
public class DeviceInfoProvider implements StoreListener {

    /**
     * Created on the first getHeaderStore call unless already assigned; it is public, so code
     * elsewhere may replace it.
     */
    public static HeaderStore headerStore;

    /**
     * Never returns null, because settingsOrDefault supplies the fallback when nothing was set.
     */
    public static AppSettings getSettings() {
        return SettingsHolder.INSTANCE.settingsOrDefault();
    }

    public static HeaderStore getHeaderStore() {
        if (null == headerStore) {
            headerStore = new HeaderStore();
        }
        return headerStore;
    }

    public static class HeaderStore extends BaseHeaders {
        @Override
        public LocaleInfo getLocaleInfo() {
            // The settings object doubles as the locale source, since AppSettings extends
            // LocaleInfo.
            return getSettings();
        }

        /**
         * Adds only non-empty values, except Adult-Content, which is always written as "1" or "0".
         * Example: with the fallback settings the date is "" and the timestamp is 0, so both
         * launch headers are left out.
         */
        public void addLaunchInfo(@NonNull final HashMap<String, String> headers) {
            final String dataStr = getSettings().getFirstLaunchDate();
            if (!TextUtils.isEmpty(dataStr)) {
                headers.put("First-Launch-Date", dataStr);
            }
            final long timestamp = getSettings().getFirstLaunchTimestamp();
            if (timestamp > 0) {
                headers.put("First-Launch-Timestamp", String.valueOf(timestamp));
            }
            // Header names differ from the getters they read: Sub-Channel takes getLoginIntentKey
            // and Share-Page-From takes getChannel.
            final String subChannel = AppHolder.getAppPackageInfo().getLoginIntentKey();
            if (!TextUtils.isEmpty(subChannel)) {
                headers.put("Sub-Channel", subChannel);
            }
            final String authChannel = AppHolder.getAppPackageInfo().getChannel();
            if (!TextUtils.isEmpty(authChannel)) {
                headers.put("Share-Page-From", authChannel);
            }
            headers.put("Adult-Content", getSettings().isAdultContent() ? "1" : "0");
        }

        /**
         * Order decides key clashes: legacy headers first, then launch info, then the settings
         * hook, so a later put of the same key overwrites an earlier one. Being final, subclasses
         * cannot change this order.
         */
        public final HashMap<String, String> fillHeaders(final HashMap<String, String> headers) {
            addLegacyHeaders(headers);
            addLaunchInfo(headers);
            getSettings().addSettingsHeaders(headers);
            return headers;
        }

        public HashMap<String, String> buildHeaders() {
            // Returns a new map on every call, with initial capacity 32, so callers can change the
            // result freely.
            return fillHeaders(new HashMap<>(32));
        }

        @Override
        public AuthManager getExtraInfo() {
            return ClientProvider.getHost();
        }

        @Override
        public SessionInfo getSessionInfo() {
            return getSettings();
        }
    }

    public static void setSettings(final AppSettings settings) {
        // Writes straight to the holder; passing null makes the next settingsOrDefault call
        // install a new fallback.
        SettingsHolder.INSTANCE.settings = settings;
    }

    @Override
    public Map<String, String> appendHeaders(@NonNull final Map<String, String> headers) {
        // putAll overwrites any entries the caller already had under the same keys.
        headers.putAll(getHeaderStore().buildHeaders());
        return headers;
    }

    public static DeviceInfoProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class SettingsHolder {
        public static SettingsHolder INSTANCE = new SettingsHolder();

        public AppSettings settings;

        public SettingsHolder() {
            // Passes each new instance to AppContextHolder, keyed by SettingsHolder.class.
            AppContextHolder.getInstance().register(SettingsHolder.class, this);
        }

        public AppSettings settingsOrDefault() {
            // Once created, the fallback is stored, so later calls return that same object until
            // setSettings replaces it.
            if (null == settings) {
                settings = new AppSettings() {
                    @Override
                    public String getSessionId() {
                        return "";
                    }

                    @Override
                    public String getLanguage() {
                        return "en";
                    }

                    @Override
                    public String getFirstLaunchDate() {
                        return "";
                    }

                    @Override
                    public long getFirstLaunchTimestamp() {
                        return 0L;
                    }

                    @Override
                    public String getUserId() {
                        return "";
                    }

                    @Override
                    public String getCountryCode() {
                        // Unlike the other defaults, the country code is read from package info on
                        // each call.
                        return AppHolder.getAppPackageInfo().getCountryCode();
                    }

                    @Override
                    public boolean isAdultContent() {
                        return false;
                    }

                    @Override
                    public void addSettingsHeaders(@NonNull Map<String, String> headers) {
                        // no-op
                    }
                };
            }

            return settings;
        }
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which is the first getInstance call.
         */
        public static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    }
}
