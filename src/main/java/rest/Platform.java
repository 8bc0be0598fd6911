/*
 * Chooses runtime-specific behavior once, when the class loads. create reads the VM name and
 * returns an Android subclass, where java8 is true only from API 24, or otherwise a plain instance
 * with java8 true. The java8 flag decides which call adapter and converter factories are offered
 * and their counts, whether default interface methods are recognized, and whether the constructor
 * tries to open a private Lookup constructor used to invoke those methods. On Android, callbacks
 * are posted to the main thread; the base class supplies no callback executor.
 */
package rest;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * Provides a small layer of cross-platform support such as adapting to Android platform versions or
 * Java versions.
 */
public class Platform {
    /**
     * Built when the class loads; get always returns this one instance.
     */
    public static final Platform INSTANCE = create();

    public static Platform get() {
        return INSTANCE;
    }

    @Nullable
    public Executor getCallbackExecutor() {
        // The base platform returns null; only AndroidPlatform overrides this.
        return null;
    }

    public List<? extends PhotoAdapter.Factory> createCallAdapterFactories(
            @Nullable Executor callbackExecutor) {
        // The executor factory, built from a callbackExecutor that may be null, is always included
        // and placed last. Example: when java8 is true the list has two elements, matching
        // getCallAdapterCount's 2.
        MagnetViewListener executorFactory = new MagnetViewListener(callbackExecutor);
        return java8
                ? Arrays.asList(MoneyFormatter.INSTANCE, executorFactory)
                : Collections.singletonList(executorFactory);
    }

    public int getCallAdapterCount() {
        // Must stay equal to the size of the list from createCallAdapterFactories.
        return java8 ? 2 : 1;
    }

    public List<? extends Converter.Factory> getConverterFactories() {
        // Kept equal to getDefaultsCount: one factory when java8 is true, otherwise an empty list.
        return java8 ? Collections.singletonList(EventLogger2.INSTANCE) : Collections.emptyList();
    }

    public int getDefaultsCount() {
        return java8 ? 1 : 0;
    }

    public final boolean java8;
    @Nullable
    public final Constructor<MethodHandles.Lookup> lookupConstructor;

    public Platform(boolean java8) {
        this.java8 = java8;

        Constructor<MethodHandles.Lookup> constructor = null;
        if (java8) {
            try {
                // The two-argument Lookup constructor is private, so setAccessible is needed
                // before newInstance can use it. When it is absent, the catch leaves constructor
                // null.
                constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                constructor.setAccessible(true);
            } catch (NoClassDefFoundError | NoSuchMethodException ignored) {
                // No lookup can be created here; the default lookup is used instead.
            }
        }
        // Null whenever java8 is false or the reflective lookup failed; invokeDefaultMethod checks
        // this.
        lookupConstructor = constructor;
    }

    public static Platform create() {
        // equals on the literal also handles a missing property; any value other than "Dalvik"
        // takes the non-Android path.
        if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
            return new Platform.AndroidPlatform();
        }

        return new Platform(true);
    }

    @IgnoreJRERequirement
    public @Nullable Object invokeDefaultMethod(
            Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
        // Use a lookup that ignores the visibility of declaringClass when one is available.
        if (lookupConstructor != null) {
            return lookupConstructor
                    .newInstance(declaringClass, -1 /* trusted */)
                    .unreflectSpecial(method, declaringClass)
                    .bindTo(object)
                    .invokeWithArguments(args);
        }
        // Used only when lookupConstructor is null. bindTo makes object the receiver, so args
        // holds only the method's own parameters.
        return MethodHandles.lookup()
                .unreflectSpecial(method, declaringClass)
                .bindTo(object)
                .invokeWithArguments(args);
    }

    @IgnoreJRERequirement
    public boolean isDefaultMethod(Method method) {
        // Returns false on any platform where java8 is false, even for a real default method.
        return java8 && method.isDefault();
    }

    public static final class AndroidPlatform extends Platform {
        public AndroidPlatform() {
            // API 24 (N) and above counts as java8; below that, default methods and the extra
            // factories are off.
            super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        }

        @Override
        public @Nullable Object invokeDefaultMethod(
                Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
            // API 24 and 25 set java8 but are rejected here, so only API 26 (O) and above reach
            // the lookup-based call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                throw new UnsupportedOperationException(
                        "Calling default methods on API 24 and 25 is not supported");
            }
            return super.invokeDefaultMethod(method, declaringClass, object, args);
        }

        //api回调执行回调
        @Override
        public Executor getCallbackExecutor() {
            // Returns a new executor on each call, each with its own Handler on the main looper.
            return new MainThreadExecutor();
        }

        /**
         * Executes callbacks on the main thread.
         */
        public static final class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                // post queues r to run later on the main thread; it does not run r at once, even
                // when called from the main thread.
                handler.post(r);
            }
        }
    }
}
