/*
 * Fetches upgrade information from the "/upgrade/get" endpoint and reports to an UpdateCallback on
 * the main thread. Server code 0 parses the "data" object, code 6111 yields a no-update result,
 * and other codes or a missing code become errors.
 */
package update;

import android.annotation.SuppressLint;

import com.soldavik.android.network.exception.ClientNetworkError;
import com.soldavik.android.update.UpdateInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.network2.BaseApiClient;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeRequester {
  public static final String TAG = "UpdateManager";
  /**
   * This server code means no upgrade is available, and it is reported as a success rather than an
   * error.
   */
  public static final int NO_UPDATE_CODE = 6111;
  public static final String UPGRADE_PATH = "/upgrade/get";

  @SuppressLint("CheckResult")
  public void requestUpgrade(UpdateCallback<UpdateInfo> callback) {
    Logger.d(TAG, "requestUpgrade: " + UPGRADE_PATH);

    // Results are observed on the Android main thread, so both callback methods run there.
    BaseApiClient.getInstance().getApi().get(UPGRADE_PATH, null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onUpgradeResponse(callback, response),
            error -> onUpgradeError(callback, error));
  }

  public static void onUpgradeResponse(UpdateCallback callback, JSONObject json) throws Exception {
    Logger.d(TAG, "requestUpgrade - onResponse: " + json);
    try {
      int code = json.getInt("code");
      String msg = json.optString("msg");
      // Code 0 parses the "data" object into UpdateInfo. Any other code becomes a
      // ClientNetworkError that carries the code and msg, except 6111.
      if (code == 0) {
        //noinspection unchecked
        callback.onSuccess(UpdateInfo.parse(true, json.optJSONObject("data")));
      } else {
        if (code == NO_UPDATE_CODE) {
          //noinspection unchecked
          callback.onSuccess(UpdateInfo.createNoUpdateInfo());
        } else {
          callback.onError(new ClientNetworkError(code, msg));
        }
      }
    } catch (JSONException e) {
      // getInt throws when "code" is missing or not a number, and that is reported as error code
      // -1.
      callback.onError(new ClientNetworkError(-1, "JSONException"));
    }
  }

  public static void onUpgradeError(UpdateCallback callback, Throwable error) throws Exception {
    Logger.d(TAG, "requestUpgrade - onErrorResponse: " + error);
    // Transport errors are passed on unchanged.
    callback.onError(error);
  }
}
