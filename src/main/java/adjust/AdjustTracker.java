/*
 * Wraps the Adjust SDK in one shared tracker that the rest of the app reaches through
 * getInstance(). init must run first with a non-empty app token; until then getAdid returns "",
 * onPause, onResume, event tracking and attribution requests do nothing, and getGoogleAdId returns
 * "" unless an id is already cached. Attribution fields are copied into attributionParams by the
 * SDK's attribution listener, by requestAttribution, or by a forced getAttributionParams call. A
 * caller waiting for attribution is parked in pendingAttributionCallback until the listener fires.
 * getHeaders turns the cached device ids into request headers.
 */
package adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;

import app.context.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdjustTracker {

  /**
   * Becomes true only as the last step of init, after Adjust.onCreate, and is never reset in this
   * class.
   */
  public boolean initialized = false;
  /**
   * Set true by the attribution listener or when requestAttribution finds attribution already in
   * the SDK; nothing here sets it back to false.
   */
  public final AtomicBoolean attributionReady = new AtomicBoolean(false);
  /**
   * Filled by saveAttribution under fixed keys such as "tracker_token" and "network";
   * getAttributionParams hands out this same map.
   */
  public final Map<String, Object> attributionParams = new HashMap<>();
  /**
   * At most one waiting callback is kept; the attribution listener runs it once and then clears
   * it.
   */
  public Runnable pendingAttributionCallback = null;
  /**
   * Created on the first getHeaders call and reused afterwards, so a header put by an earlier call
   * stays in the map.
   */
  public HashMap<String, String> headers;

  /**
   * Initialization-on-demand holder: the JVM creates INSTANCE once, when getInstance first touches
   * this class.
   */
  public static class Holder {
    public static final AdjustTracker INSTANCE = new AdjustTracker();
  }

  public static AdjustTracker getInstance() {
    return AdjustTracker.Holder.INSTANCE;
  }

  public AdjustTracker() {
  }

  /**
   * @return The adjust id of this device.
   */
  public String getAdid() {
    if (!initialized) return "";
    return Adjust.getAdid();
  }

  /**
   * Call this whenever your app has transitioned from the foreground to the background. Also call
   * it in onPause of every Activity in your app.
   */
  public void onPause(Context context) {
    if (!initialized) return;
    Adjust.onPause();
  }

  public void trackEvent(final String token, final Map<String, Object> callbackParams) {
    this.trackEventWithParams(token, callbackParams, null);
  }

  /**
   * Each call adds "Adjust-Id" and "Adjust-GoogleAdId" only when the lookup gives a non-empty
   * value. Any Exception or Error from the lookups is printed, and the map is still returned.
   */
  public Map<String, String> getHeaders() {
    if (null == headers) headers = new HashMap<>();
    try {
      String adjustID = AdjustTracker.getInstance().getAdid();
      if (!TextUtils.isEmpty(adjustID)) {
        headers.put("Adjust-Id", adjustID);
      }

      String adjustGoogleAdId = AdjustTracker.getInstance().getGoogleAdId();
      if (!TextUtils.isEmpty(adjustGoogleAdId)) {
        headers.put("Adjust-GoogleAdId", adjustGoogleAdId);
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    return headers;
  }

  /**
   * Set as soon as a request is sent, so getGoogleAdId asks the SDK at most once.
   */
  public boolean googleAdIdRequested = false;
  public String googleAdId = null;

  /**
   * Returns the cached id if there is one. Otherwise it starts a single asynchronous SDK request
   * and returns at once. The first call therefore usually gets "", and later calls get the value
   * once onGoogleAdIdRead has stored it.
   */
  public String getGoogleAdId() {
    if (!TextUtils.isEmpty(googleAdId)) return googleAdId;
    if (!googleAdIdRequested) {
      Adjust.getGoogleAdId(AppContextHolder.getContext(), new OnDeviceIdsRead() {
        @Override
        public void onGoogleAdIdRead(String googleAdId) {
          googleAdIdRequested = true;
          AdjustTracker.this.googleAdId = googleAdId;
        }
      });
      googleAdIdRequested = true;
    }

    // Even if the request was sent, the caller gets "" until init has completed.
    if (!initialized) return "";
    return googleAdId != null ? googleAdId : "";
  }

  /**
   * Call this whenever your app has transitioned from running in the background to back in the
   * foreground. Also call it in onResume of every Activity in your app.
   */
  public void onResume(Context context) {
    if (!initialized) return;
    Adjust.onResume();
  }

  // 初始化方法
  public void init(Context context, boolean shouldEnableDebug, String token) {
    // With an empty token, init returns early and initialized stays false, so every guarded method
    // keeps doing nothing.
    if (TextUtils.isEmpty(token)) return;
    // The debug flag picks the sandbox environment and also turns on verbose SDK logging.
    String environment =
        shouldEnableDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
    AdjustConfig config = new AdjustConfig(context, token, environment);
    if (shouldEnableDebug) config.setLogLevel(LogLevel.VERBOSE);

    // 使用 SDK 提供的回调
    config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
      @Override
      public void onAttributionChanged(AdjustAttribution attribution) {
        // 保存 attribution 数据
        saveAttribution(attribution);
        attributionReady.set(true);

        // 如果有待处理的回调，执行它
        if (pendingAttributionCallback != null) {
          // The callback is cleared after it runs, so later attribution changes only refresh
          // attributionParams.
          pendingAttributionCallback.run();
          pendingAttributionCallback = null;
        }
      }
    });

    // 初始化 SDK
    Adjust.onCreate(config);
    // Asks for the ad id right after start-up to fill the cache for getHeaders. The requested flag
    // is set only when this callback arrives, so a getGoogleAdId call before then sends its own
    // request.
    Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
      @Override
      public void onGoogleAdIdRead(String googleAdId) {
        googleAdIdRequested = true;
        AdjustTracker.this.googleAdId = googleAdId;
      }
    });
    initialized = true;
  }


  /**
   * Track Event.
   *
   * @param token Event token
   */
  public void trackEventWithParams(final String token, final Map<String, Object> callbackParams,
                                   final Map<String, Object> partnerParams) {
    // Events are dropped without notice before init or when the token is empty.
    if (!initialized || TextUtils.isEmpty(token)) return;
    AdjustEvent event = new AdjustEvent(token);

    // 添加回调参数
    if (callbackParams != null && !callbackParams.isEmpty()) {
      for (Map.Entry<String, Object> entry : callbackParams.entrySet()) {
        Object param = entry.getValue();
        String key = entry.getKey();
        // Null values are skipped; any other value is sent as its toString() text, so the Integer
        // 3 is sent as "3".
        if (param != null && !TextUtils.isEmpty(token)) {
          event.addCallbackParameter(key, param.toString());
        }
      }
    }

    // 添加合作伙伴参数
    if (partnerParams != null && !partnerParams.isEmpty()) {
      for (Map.Entry<String, Object> entry : partnerParams.entrySet()) {
        Object param = entry.getValue();
        String key = entry.getKey();
        if (param != null && !TextUtils.isEmpty(token)) {
          event.addPartnerParameter(key, param.toString());
        }
      }
    }

    // 发送事件
    Adjust.trackEvent(event);
  }

  /**
   * 保存 attribution 数据
   */
  public final void saveAttribution(AdjustAttribution attribution) {
    // A null attribution leaves the map unchanged. Otherwise each key is overwritten, and null
    // fields are stored as null values.
    if (attribution == null) return;

    attributionParams.put("tracker_token", attribution.trackerToken);
    attributionParams.put("tracker_name", attribution.trackerName);
    attributionParams.put("network", attribution.network);
    attributionParams.put("campaign", attribution.campaign);
    attributionParams.put("adgroup", attribution.adgroup);
    attributionParams.put("creative", attribution.creative);
    attributionParams.put("click_label", attribution.clickLabel);
    attributionParams.put("cost_type", attribution.costType);
    attributionParams.put("cost_amount", attribution.costAmount);
    attributionParams.put("cost_currency", attribution.costCurrency);
    attributionParams.put("adid", attribution.adid);
  }

  /**
   * 请求 attribution 数据到达时的回调
   */
  public void requestAttribution(Runnable callback) {
    // Before init, the callback is neither run nor stored.
    if (!initialized) return;

    // When ready, the map is refreshed from the SDK and the callback runs at once on the calling
    // thread.
    if (isAttributionReady()) {
      // 如果 attribution 已经准备好，立即保存并执行回调
      saveAttribution(Adjust.getAttribution());
      if (callback != null) {
        callback.run();
      }
    } else {
      // 否则，若 SDK 已有 attribution 则保存并立即执行回调，否则保存回调以便稍后执行
      AdjustAttribution attribution = Adjust.getAttribution();
      // A null attribution is ignored by saveAttribution, so this call is harmless when the SDK
      // has nothing yet.
      saveAttribution(attribution);
      if (attribution != null) {
        attributionReady.set(true);
        if (callback != null) {
          callback.run();
        }
        return;
      }
      // This replaces any callback that was already waiting; passing null clears it.
      pendingAttributionCallback = callback;
    }
  }

  /**
   * 判断 SDK 是否已初始化
   */
  public boolean isInitialized() {
    return initialized;
  }

  /**
   * 检查 attribution 数据是否已经准备好
   */
  public boolean isAttributionReady() {
    return attributionReady.get();
  }

  /**
   * 获取 attribution 参数
   */
  public Map<String, Object> getAttributionParams(boolean force) {
    // A forced refresh happens only after init; otherwise the map holds whatever was saved last
    // and may be empty.
    if (force && initialized) {
      saveAttribution(Adjust.getAttribution());
    }

    return attributionParams;
  }
}
