/*
 * Answers the AppInfo interface from the ChannelManager singleton, helper classes and fixed
 * literals. Each method maps to its source as the code reads, not as its name reads: getAppId and
 * getBuildType both return the resolved channel, while getFromPage and getAppName return values
 * from CryptoUtils for the application. VersionHelper supplies the version name and code, letting
 * overrides set on ChannelManager win over values read from the PackageManager and kept in static
 * caches.
 */
package app.config4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.config3.AppInfo;
import app.context.AppContextHolder;
import app.permission.ActivityUtils;
import app.permission.CryptoUtils;
import com.xl.basic.appcustom.base.AppCustomBase;

import org.json.JSONObject;

public class AppInfoProvider implements AppInfo {

  @Override
  public String getAppId() {
    return ChannelManager.getInstance().getChannel();
  }

  @Override
  public String getFromPage() {
    return CryptoUtils.getImei(AppContextHolder.getApplication());
  }

  @Override
  public int getVersionCode() {
    return VersionHelper.getVersionCodeValue();
  }

  @Override
  public String getVersionName() {
    return VersionHelper.getVersionNameValue();
  }

  @Override
  public String getSecret() {
    // Falls back to "en" when no custom channel was set through ChannelManager.setCustomChannel,
    // so the result is never null or empty.
    String customChannel = ChannelManager.getInstance().getCustomChannel();
    return !TextUtils.isEmpty(customChannel) ? customChannel : "en";
  }

  @Override
  public String getEndpoint() {
    return "tp";
  }

  @Override
  public String getBuildType() {
    return ChannelManager.getInstance().getChannel();
  }

  @Override
  public String getTimestamp() {
    return ActivityUtils.getTimestamp();
  }

  @Override
  public String getChannel() {
    return "";
  }

  @Override
  public String getAppName() {
    return CryptoUtils.getHubbleDeviceId(AppContextHolder.getApplication());
  }

  @Override
  public String getLoginIntentKey() {
    return "";
  }

  @Override
  public JSONObject getConfig(String key) {
    return ChannelManager.getPackageJson(key);
  }

  @Override
  public String getRegion() {
    return "in";
  }

  public static class VersionHelper {

    public static String versionNameCache;
    public static int versionCodeCache;

    /**
     * Lookup order is a non-empty package id set on ChannelManager, then the cached name, then the
     * installed package's versionName; with no context or a failed lookup the cache is returned,
     * which may still be null.
     */
    public static String getVersionNameValue() {
      if (!TextUtils.isEmpty(ChannelManager.getInstance().getPackageIdValue())) {
        return ChannelManager.getInstance().getPackageIdValue();
      } else if (!TextUtils.isEmpty(versionNameCache)) {
        return versionNameCache;
      }
      Context context = AppCustomBase.getBaseContext();
      if (context != null) {
        try {
          versionNameCache = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
          // ignore
        }
      }
      return versionNameCache;
    }

    public static int getVersionCodeValue() {
      // A positive minVersion on ChannelManager replaces the installed code; for example
      // setMinVersion(5) makes this return 5 whatever the package reports.
      if (ChannelManager.getInstance().getMinVersion() > 0) {
        return ChannelManager.getInstance().getMinVersion();
      } else if (versionCodeCache > 0) {
        return versionCodeCache;
      }
      Context context = AppCustomBase.getBaseContext();
      if (context != null) {
        try {
          versionCodeCache = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
          // ignore
        }
      }
      // Codes at or below zero are stored as 0, so the result is never negative, and a 0 cache
      // sends the next call back to the PackageManager.
      if (versionCodeCache <= 0) {
        versionCodeCache = 0;
      }
      return versionCodeCache;
    }
  }

}
