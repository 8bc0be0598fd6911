/*
 * Coordinates two detectors and a delayed upload: startCheck merges the two checks, each capped by
 * a timeout and turned into false on error or empty, and on completion calls buildReport, which
 * assembles a JSON result with collected device info and stores it in lastReport. A main-thread
 * Handler then sends that result one second later through reportToServer, which posts it to
 * REPORT_PATH and records a stat event. A single shared instance is reached through getInstance.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Supplier;

import logging.Logger;
import app.network5.NetworkClientBase;
import app.report.StatReporter;
import app.stats.StatEvent;
import app.stats.StatEvents;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the emulator and virtual-app checks and reports the collected device info.
 */
public class EmulatorChecker {

    public static final String LOG_TAG = "EMU-CHECKER";
    public static final String REPORT_PATH = "/api/app/v2/game-user/device/info/report";

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    public static class InstanceHolder {
        public static final EmulatorChecker instance = new EmulatorChecker();
    }

    public static EmulatorChecker getInstance() {
        return InstanceHolder.instance;
    }

    public final EmulatorDetector detector;
    public final VirtualAppDetector virtualDetector;
    /**
     * Bound to the main looper, so the delayed report runs on the main thread even though
     * buildReport is called on an io thread.
     */
    public final Handler handler;
    public final Runnable reportRunnable;
    /**
     * Written by buildReport and read by reportLastResult; null until the first report is built,
     * in which case reportToServer does nothing.
     */
    public JSONObject lastReport;

    public EmulatorChecker() {
        this.detector = EmulatorDetector.getInstance();
        this.virtualDetector = VirtualAppDetector.getInstance();
        this.handler = new Handler(Looper.getMainLooper());
        this.reportRunnable = this::reportLastResult;
    }

    private void reportLastResult() {
        reportToServer(lastReport);
    }

    public boolean isEmulator() {
        return this.detector.isEmulator();
    }

    public void buildReport() {
        Logger.debug(LOG_TAG, "CHECK ANTI " + "onReportResult: ");
        JSONObject result = new JSONObject();
        Context context = this.getContext();
        JSONObject mo = DeviceInfoCollector.collectDeviceInfo();
        // Each entry is copied into the device-info object, so a key that collectDeviceInfo
        // already set is overwritten by the detector's value.
        Map<String, Object> moveMap = this.virtualDetector.getCheckResults();
        Logger.debug(LOG_TAG, "CHECK ANTI VIRTUAL: " + JSONObject.wrap(moveMap));
        if (!moveMap.isEmpty()) {
            Set<Map.Entry<String, Object>> entrySet = moveMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                try {
                    mo.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String deviceId = DeviceInfoCollector.getAppDeviceId(context);
        String appGuid = this.virtualDetector.getAppGuid();
        appGuid = appGuid == null ? "" : appGuid;
        try {
            result.put("is_emulator", this.detector.isEmulator());
            result.put("is_virtual_app", this.virtualDetector.isVirtualApp());
            result.put("app_guid", appGuid);
            result.put("app_device_id", deviceId);
            mo.put("app_guid", appGuid);
            result.put("extras", mo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(LOG_TAG, "CHECK ANTI RESULT: " + result);
        lastReport = result;
        // The report goes out one second later via reportRunnable, unless reportToServer is called
        // first, which removes the pending post.
        this.handler.postDelayed(this.reportRunnable, 1000);
    }

    @SuppressLint("CheckResult")
    public void startCheck(Context context) {
        this.virtualDetector.prepare(context);
        Observable<Boolean> m1 = this.detector.checkEmulator();
        Observable<Boolean> m2 = m1.timeout(5, TimeUnit.SECONDS);
        // timeout restarts its 5-second window after each emitted item; a timeout, an error from
        // the check or an empty stream each resume as a single false, so no error reaches the
        // merge.
        Observable<Boolean> m21 = m2.switchIfEmpty(Observable.just(false)).onErrorResumeNext(Observable.just(false));
        // Every GUID emission becomes true through toBoolean; downstream only completion matters,
        // since the emitted values are discarded.
        Observable<Boolean> m3 = this.virtualDetector.loadAppGuid().map(
                (s) -> EmulatorChecker.toBoolean(s))
                .timeout(5, TimeUnit.SECONDS);
        Observable<Boolean> m31 = m3.switchIfEmpty(Observable.just(false)).onErrorResumeNext(Observable.just(false));
        // merge completes only after both branches complete, and the completion action then calls
        // buildReport once on an io thread; emitted booleans go to an empty consumer.
        Observable.merge(m21, m31)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer(), this::buildReport);
    }

    public static Boolean toBoolean(String s) throws Exception {
        return true;
    }

    public void setVirtualPackages(Collection<String> packages) {
        this.virtualDetector.setVirtualPackages(packages);
    }

    public void startMonitoring(Context context) {
        this.detector.init(context);
        this.virtualDetector.init(context);
    }

    public void setSupplier(Supplier<Observable<String>> supplier) {
        this.virtualDetector.setAppGuidSupplier(supplier);
    }

    @SuppressLint("CheckResult")
    public void reportToServer(JSONObject result) {
        if (result == null) {
            return;
        }
        // cancel the pending delayed report
        this.handler.removeCallbacks(this.reportRunnable);
        Logger.debug(LOG_TAG, "CHECK ANTI REPORT: " + result);
        NetworkClientBase.getInstance5()
                .getApi()
                .post(REPORT_PATH, result, null)
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        StatEvent event = StatEvents.createEvent("ludo_device_create")
                .putBooleanValue("is_emulator", result.optBoolean("is_emulator"))
                .putBooleanValue("is_virtual_app", result.optBoolean("is_virtual_app"));
        JSONObject extras = result.optJSONObject("extras");
        if (extras != null) {
            Iterator<String> iter = extras.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // optString renders each extras value as text, so booleans and numbers are sent as
                // strings in the event.
                event.putString(key, extras.optString(key));
            }
        }
        StatReporter.dispatchByType(event, 2);
    }

    public void parseVirtualPackages(JSONObject result) {
        if (result == null) {
            return;
        }
        List<String> packages = new ArrayList<>();
        JSONArray array = result.optJSONArray("virtual_packages");
        // A missing or non-array virtual_packages yields an empty list, which is still passed to
        // the detector; empty strings are skipped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String pkg = array.optString(i);
                if (!TextUtils.isEmpty(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        this.setVirtualPackages(packages);
    }

    public final Context getContext() {
        return DeviceInfoCollector.getAppContext();
    }
}
