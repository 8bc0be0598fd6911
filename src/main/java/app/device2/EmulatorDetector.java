package app.device2;

import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;

/**
 * The emulator detector that EmulatorChecker takes as its process-wide singleton: reads the build
 * properties that emulators set.
 */
public class EmulatorDetector {
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public Observable<Boolean> checkEmulator() {
        return Observable.fromCallable(this::isEmulator);
    }
}
