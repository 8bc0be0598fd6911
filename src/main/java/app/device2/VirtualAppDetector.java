package app.device2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.util.Supplier;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The virtual-app detector that EmulatorChecker takes as its process-wide singleton: the app runs
 * inside a virtual container when its data folder isn't its own, or when one of the configured
 * container packages is installed.
 */
public class VirtualAppDetector {
    private static final VirtualAppDetector INSTANCE = new VirtualAppDetector();

    private final List<String> virtualPackages = new ArrayList<>();
    private final Map<String, Object> checkResults = new HashMap<>();
    private Supplier<Observable<String>> appGuidSupplier;
    private String appGuid;

    public static VirtualAppDetector getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public synchronized void prepare(Context context) {
        checkResults.clear();
        String dataDir = context.getApplicationInfo().dataDir;
        checkResults.put("data_dir_foreign", dataDir != null && !dataDir.endsWith("/" + context.getPackageName()));
        PackageManager pm = context.getPackageManager();
        for (String pkg : virtualPackages) {
            try {
                pm.getPackageInfo(pkg, 0);
                checkResults.put("virtual_package", pkg);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    public synchronized void setVirtualPackages(Collection<String> packages) {
        virtualPackages.clear();
        virtualPackages.addAll(packages);
    }

    public void setAppGuidSupplier(Supplier<Observable<String>> supplier) {
        this.appGuidSupplier = supplier;
    }

    public Observable<String> loadAppGuid() {
        if (appGuidSupplier == null) {
            return Observable.empty();
        }
        return appGuidSupplier.get().doOnNext(guid -> appGuid = guid);
    }

    public String getAppGuid() {
        return appGuid;
    }

    public synchronized boolean isVirtualApp() {
        return Boolean.TRUE.equals(checkResults.get("data_dir_foreign")) || checkResults.containsKey("virtual_package");
    }

    public synchronized Map<String, Object> getCheckResults() {
        return new HashMap<>(checkResults);
    }
}
