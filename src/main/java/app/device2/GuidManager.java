package app.device2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.util.Supplier;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Scheduler;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 负责GUID的生成、持久化，以及从存储目录中的标记文件检索GUID
 * 外部通过getGuidObservable异步获取GUID
 */
public class GuidManager {

    public static final String PREFS_NAME = "5fd71da702f547c3bbf9c819f8e5fbda";
    public static final String MARKER_FILE_NAME = "8d2e4a49b42f4faaa2c7a7b4165cdc49";

    public final Pattern hexPattern = Pattern.compile("[0-9a-fA-F]+");

    /**
     * 单线程执行器，内部后台任务与调度均复用该实例
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String guid = "";
    public String detectedGuid = "";
    /**
     * 已知的app分身包名，用于识别分身
     */
    public static final String[] KNOWN_CLONE_PACKAGES = {
            "com.cloneapp.parallelspace.dualspace",
            "com.didi.virtualapk",
            "com.excean.parallelspace",
            "com.in.parallel.accounts",
            "com.lbe.parallel.intl",
            "com.lbe.parallel.intl",
            "com.lbe.parallel.intl.arm64",
            "com.lbe.parallel.intl.arm64",
            "com.parallel.space.lite",
            "com.parallel.space.lite",
            "com.parallel.space.lite.arm64",
            "com.parallel.space.pro",
            "com.parallel.space.pro",
            "com.parallel.space.pro.arm64",
            "com.parallel.space.pro.arm64",
            "com.parallels.access",
            "com.parallels.client",
            "com.reactcorp.cocalero",
            "do.multiple.cloner",
            "io.virtualapp",
            "multi.parallel.dualspace.cloner",
            "multipleaccounts.parallelspace.cloneapp.appclonerstudio"};
    /**
     * 已知的通用包名/目录特征，命中此类的包名说明app被分身了
     */
    public static final String[] CLONE_KEYWORDS = {
            "virtualapp",
            "virtualapk",
            "com.lbe",
            "com.parallel",
            "parallel",
            "parallelspace",
            "multi",
            "clone"
    };
    public static final Set<String> virtualPackages = new HashSet<>();
    public static final Set<String> cloneKeywordSet = new HashSet<>();

    static {
        virtualPackages.addAll(Arrays.asList(KNOWN_CLONE_PACKAGES));
        cloneKeywordSet.addAll(Arrays.asList(CLONE_KEYWORDS));
    }

    public final Subject<Boolean> resultSubject = PublishSubject.<Boolean>create().toSerialized();
    public Scheduler ioScheduler;
    /**
     * GUID获取流程是否已完成
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    public AtomicBoolean started = new AtomicBoolean(false);
    public Supplier<Observable<String>> hostSupplier;
    public Map<String, String> pathInfo = new ConcurrentHashMap<>();
    public AtomicBoolean cloned = new AtomicBoolean(false);

    public GuidManager() {
    }

    public static GuidManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 由种子生成GUID，种子为空时随机生成
     */
    public static String generateGuidFromSeed(String seed) throws Exception {
        if (!TextUtils.isEmpty(seed)) {
            return IdGenerator.nameBasedId(seed);
        }
        return IdGenerator.randomUuid();
    }

    public void writeGuidMarkers(String guid) {
        String existing = detectGuidFromDirs();
        if (!TextUtils.isEmpty(existing) && Objects.equals(existing, guid)) {
            return;
        }
        File sdcard = Environment.getExternalStorageDirectory();
        List<String> randomIds = IdGenerator.randomIds(5);
        for (String randomId : randomIds) {
            File dir = new File(sdcard, "." + randomId);
            writeMarker(dir, guid);
        }
        File external = DeviceInfoCollector.getAppContext().getExternalFilesDir(null);
        for (String randomId : randomIds) {
            File dir = new File(external, "." + randomId);
            writeMarker(dir, guid);
        }
        File data = new File("/data/local/tmp");
        if (data.isDirectory()) {
            for (String randomId : randomIds) {
                File dir = new File(data, "." + randomId);
                writeMarker(dir, guid);
            }
        }
    }

    public void writeMarker(File markDir, String guid) {
        if (markDir.isFile()) {
            return;
        }
        markDir.mkdirs();
        File markFile = new File(markDir, MARKER_FILE_NAME);
        try {
            if (markDir.canWrite()) {
                BufferedSink sink = Okio.buffer(Okio.sink(markFile));
                sink.write(guid.getBytes(StandardCharsets.UTF_8));
                sink.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    public String detectGuidFromDirs() {
        List<File> folders = new ArrayList<>();
        folders.add(Environment.getExternalStorageDirectory());
        folders.add(DeviceInfoCollector.getAppContext().getExternalFilesDir(null));
        folders.add(new File("/data/local/tmp"));
        List<String> all = new ArrayList<>();
        for (File folder : folders) {
            if (folder != null) {
                if (folder.canRead()) {
                    File[] children = folder.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            if (child.isDirectory()) {
                                String guid = readMarker(child);
                                if (guid != null && !guid.isEmpty()) {
                                    all.add(guid);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (all.isEmpty()) {
            return null;
        }
        if (all.size() == 1) {
            return all.get(0);
        }
        Map<String, Integer> counts = new HashMap<>();
        for (String guid : all) {
            Integer count = counts.get(guid);
            counts.put(guid, (count == null ? 0 : count) + 1);
        }
        String name = null;
        int max = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() >= max) {
                name = entry.getKey();
                max = entry.getValue();
            }
        }
        return name;
    }

    public String readMarker(File markDir) {
        File markFile = new File(markDir, MARKER_FILE_NAME);
        String guid = "";
        if (markFile.canRead()) {
            try {
                BufferedSource source = Okio.buffer(Okio.source(markFile));
                guid = source.readUtf8();
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        Matcher matcher = hexPattern.matcher(guid);
        if (matcher.find()) {
            String group = matcher.group();
            if (group.length() >= 32) {
                return group.substring(0, 32);
            }
        }
        return null;
    }

    /**
     * 当前生效的GUID（对外快照，可能为空）
     */
    public String currentGuid() {
        return TextUtils.isEmpty(detectedGuid) ? !TextUtils.isEmpty(guid) ? guid : null : detectedGuid;
    }

    /**
     * GUID获取流程是否已完成
     */
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 异步获取GUID；获取流程未完成时先启动流程，并在其结束后返回
     */
    public Observable<String> getGuidObservable() {
        String guid = currentGuid();
        if (isInitialized()) {
            if (!TextUtils.isEmpty(guid)) {
                return Observable.just(guid).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        }
        startGuidFetch();
        return Single.<String>create(emitter -> subscribeGuid(emitter)).toObservable().subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    private void subscribeGuid(SingleEmitter emitter) throws Exception {
        resultSubject.subscribe(s -> GuidManager.onNext(emitter, s), t -> GuidManager.onError(emitter, t));
    }

    @NonNull
    public final Scheduler getIoScheduler() {
        if (ioScheduler == null) {
            ioScheduler = Schedulers.from(executor);
        }
        return ioScheduler;
    }

    /**
     * 设置本地未找到GUID时使用的外部GUID来源
     */
    @SuppressLint("CheckResult")
    public void setGuidSupplier(Supplier<Observable<String>> supplier) {
        this.hostSupplier = supplier;
    }

    public boolean isCloned() {
        return cloned.get();
    }

    public void addVirtualPackages(Collection<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            return;
        }
        virtualPackages.addAll(packageNames);
        DeviceInfoCollector.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putStringSet("virtual_packages", virtualPackages)
                .apply();
    }

    /**
     * 读取缓存的GUID与分身包名并检测分身，目录扫描在后台执行
     */
    public void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Set<String> packages = sp.getStringSet("virtual_packages", null);
        if (packages != null) {
            virtualPackages.addAll(packages);
        }
        guid = sp.getString("guid", "");
        // 侦察自己是不是被克隆了
        detectVirtualPath(context);
        fetchGuidIfMissing();
    }

    @SuppressLint("SdCardPath")
    public void detectVirtualPath(Context context) {
        File filesDir = context.getFilesDir();
        String appFilesDirPath = filesDir.getAbsoluteFile().getPath();
        pathInfo.put("v_app_files_path", appFilesDirPath);

        String packageName = context.getPackageName();
        String pathPackageName = "";
        if (appFilesDirPath.startsWith("/data/data/")) {
            String[] path = appFilesDirPath.substring(1).split("/");
            if (path.length >= 3) {
                pathPackageName = path[2];
            }
        }
        else if (appFilesDirPath.startsWith("/data/user/")) {
            String[] path = appFilesDirPath.substring(1).split("/");
            if (path.length >= 4) {
                pathPackageName = path[3];
            }
        }

        if (TextUtils.isEmpty(pathPackageName)) {
            return;
        }

        if (pathPackageName.equals(packageName)) {
            return;
        }

        // 记录实际包名
        pathInfo.put("v_path_package_name", pathPackageName);
        // 先判断是否在记录包名中
        if (virtualPackages.contains(pathPackageName)) {
            cloned.set(true);
            return;
        }

        // 判断dataPath是否包含已知特征标识，是则为分身
        for (String keyword : cloneKeywordSet) {
            if (pathPackageName.contains(keyword)) {
                cloned.set(true);
                break;
            }
        }

        if (cloned.get()) {
            return;
        }

        //判断dataPath是否以已知分身的包名前缀开头，是则为分身
        for (String candidate : virtualPackages) {
            if (pathPackageName.startsWith(candidate)) {
                cloned.set(true);
                break;
            }
        }

        // 其余情况：路径中的包名含"."也视为分身
        if (pathPackageName.contains(".")) {
            cloned.set(true);
            return;
        }
    }

    public void fetchGuidIfMissing() {
        if (!TextUtils.isEmpty(detectedGuid)) {
            return;
        }
        runOnExecutor(this::loadDetectedGuid);
    }

    public final void runOnExecutor(Runnable task) {
        executor.execute(task);
    }

    @SuppressLint("CheckResult")
    public final void startGuidFetch() {
        if (started.get()) {
            return;
        }
        started.set(true);
        Action finisher = () -> markNotReady();
        Function<String, ObservableSource<String>> resolver = seed -> resolveGuid(seed);
        Consumer<String> writer = value -> persistGuid(value);
        Observable.just("")
                .subscribeOn(getIoScheduler())
                .flatMap(resolver)
                .switchIfEmpty(Observable.just(""))
                .onErrorResumeNext(Observable.just(""))
                .observeOn(getIoScheduler())
                .subscribe(writer, io.reactivex.internal.functions.Functions.emptyConsumer(), finisher);
    }

    private ObservableSource<String> resolveGuid(String seed) throws Exception {
        try {
            String newGuid = detectGuidFromDirs();
            if (!TextUtils.isEmpty(newGuid)) {
                detectedGuid = newGuid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String snapshot = currentGuid();
        if (!TextUtils.isEmpty(snapshot)) {
            return Observable.just(snapshot).subscribeOn(getIoScheduler());
        }
        return buildGuidFallback();
    }

    public final Observable<String> buildGuidFallback() {
        return Observable.just("")
                .subscribeOn(getIoScheduler())
                .flatMap(seed -> fallbackGuid(seed))
                .switchIfEmpty(Observable.just(""))
                .onErrorResumeNext(Observable.just(""))
                .map(seed -> generateGuidFromSeed(seed));
    }

    private ObservableSource<String> fallbackGuid(String seed) throws Exception {
        Supplier<Observable<String>> supplier = hostSupplier;
        return supplier != null ? supplier.get() : Observable.just("").subscribeOn(getIoScheduler());
    }

    private void persistGuid(String newGuid) throws Exception {
        try {
            if (TextUtils.isEmpty(newGuid)) {
                newGuid = IdGenerator.randomUuid();
            }
            guid = newGuid;
            DeviceInfoCollector.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString("guid", newGuid)
                    .apply();
            writeGuidMarkers(newGuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDetectedGuid() {
        String detected = detectGuidFromDirs();
        if (!TextUtils.isEmpty(detected)) {
            detectedGuid = detected;
        }
    }

    private void markNotReady() throws Exception {
        initialized.set(true);
        started.set(false);
        resultSubject.onNext(false);
    }

    public static void onNext(SingleEmitter emitter, Boolean value) throws Exception {
        if (!emitter.isDisposed()) {
            emitter.onSuccess("");
        }
    }

    public static void onError(SingleEmitter emitter, Throwable throwable) throws Exception {
        if (!emitter.isDisposed()) {
            emitter.onSuccess("");
        }
    }

    /**
     * 返回路径检测信息的副本
     */
    public Map<String, String> getPathInfo() {
        return new HashMap<>(pathInfo);
    }

    public static class InstanceHolder {
        public static final GuidManager INSTANCE = new GuidManager();
    }

    public static class IdGenerator {
        public static Random random = new Random();

        public static String nameBasedId(String seed) {
            byte[] bytes = seed.getBytes(StandardCharsets.UTF_8);
            UUID uuid = UUID.nameUUIDFromBytes(bytes);
            return uuid.toString().replace("-", "").toLowerCase(Locale.ENGLISH);
        }

        public static String randomUuid() {
            return UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.ENGLISH);
        }

        public static String randomBase32() {
            long id = random.nextLong() % 200000;
            if (id < 0) {
                id = -id;
            }
            return Long.toString(id, 32);
        }

        public static List<String> randomIds(int count) {
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ids.add(randomBase32());
            }
            return ids;
        }

    }
}
