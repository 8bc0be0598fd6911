package executor;

import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An {@link ExecutorService} that forwards every call to a wrapped executor and
 * offers factory methods for the source, disk-cache and animation thread pools.
 */
public final class ThreadPoolExecutorWrapper implements ExecutorService {
    public static final String ANIMATION_NAME = "animation";
    public static final long KEEP_ALIVE_MS = TimeUnit.SECONDS.toMillis(10);
    /** default cache threads num. */
    public static final int DEFAULT_THREAD_COUNT = 1;
    public static final String DISK_CACHE_NAME = "disk-cache";
    public static final String LOG_TAG = "GlideExecutor";
    public static final int MAX_DEFAULT_THREADS = 4;
    public static final String SOURCE_NAME = "source";
    public static final String SOURCE_UNLIMITED_NAME = "source-unlimited";
    public static volatile int bestThreadCount;
    public final ExecutorService delegate;

    @VisibleForTesting
    public ThreadPoolExecutorWrapper(ExecutorService delegate) {
        this.delegate = delegate;
    }

    /** {@link #newDiskCacheExecutor()}. */
    @Deprecated
    public static ThreadPoolExecutorWrapper newDiskCacheExecutorWithStrategy(
            UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        return diskCacheBuilder().setUncaughtThrowableStrategy(uncaughtThrowableStrategy).build();
    }

    /**
     * Returns a new fixed thread pool with the given thread count, thread name
     * prefix, and
     * {@link UncaughtThrowableStrategy}.
     *
     * @param threadCount
     *            The number of threads to allow to run simultaneously.
     * @param name
     *            The prefix for each thread name.
     * @param uncaughtThrowableStrategy
     *            The
     *            {@link UncaughtThrowableStrategy}
     *            to use to handle uncaught exceptions.
     *
     * @deprecated Use
     *             {@link #sourceBuilder()} instead.
     */
    @Deprecated
    public static ThreadPoolExecutorWrapper newNamedSourceExecutor(int threadCount, String name,
            UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        return sourceBuilder().setThreadCount(threadCount).setName(name).setUncaughtThrowableStrategy(uncaughtThrowableStrategy)
                .build();
    }

    /**
     * Returns a new fixed thread pool with a thread count of
     * {@link #getBestThreadCount()}, the name "source" and the
     * {@link UncaughtThrowableStrategy#DEFAULT}
     * strategy.
     */
    public static ThreadPoolExecutorWrapper newSourceExecutor() {
        return sourceBuilder().build();
    }

    /** Number of processors, capped at {@link #MAX_DEFAULT_THREADS}; computed once. */
    public static int getBestThreadCount() {
        if (bestThreadCount == 0) {
            bestThreadCount = Math.min(MAX_DEFAULT_THREADS, CpuUtil.getCoreCount());
        }
        return bestThreadCount;
    }

    /**
     * Returns a new unlimited thread pool with zero core threads, a
     * {@link #KEEP_ALIVE_MS} keep alive time, the name "source-unlimited", and the
     * {@link UncaughtThrowableStrategy#DEFAULT} strategy. Network operations are
     * not blocked on its threads.
     */
    public static ThreadPoolExecutorWrapper newUnlimitedSourceExecutor() {
        ThreadFactory threadFactory = new NamedThreadFactory(SOURCE_UNLIMITED_NAME, UncaughtThrowableStrategy.DEFAULT, false);
        return new ThreadPoolExecutorWrapper(new ThreadPoolExecutor(0 /* corePoolSize */, Integer.MAX_VALUE /*
                                                                                                              * maximumPoolSize
                                                                                                              */,
                KEEP_ALIVE_MS, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), threadFactory));
    }

    /**
     * Returns a new thread pool built by {@link #animationBuilder()}.
     */
    public static ThreadPoolExecutorWrapper newAnimationExecutor() {
        return animationBuilder().build();
    }

    /** use {@link #newDiskCacheExecutor()}. */
    @Deprecated
    public static ThreadPoolExecutorWrapper newNamedDiskCacheExecutor(int threadCount, String name,
            UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        return diskCacheBuilder().setThreadCount(threadCount).setName(name).setUncaughtThrowableStrategy(uncaughtThrowableStrategy)
                .build();
    }

    /** {@link #newSourceExecutor()}. */
    @Deprecated
    public static ThreadPoolExecutorWrapper newSourceExecutorWithStrategy(
            UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        return sourceBuilder().setUncaughtThrowableStrategy(uncaughtThrowableStrategy).build();
    }

    /** Builder for animation executors: two threads on devices with four or more cores, else one. */
    public static ExecutorBuilder animationBuilder() {
        int cores = getBestThreadCount() >= 4 ? 2 : 1;
        return new ExecutorBuilder(true /* preventNetworkOperations */).setThreadCount(cores).setName(ANIMATION_NAME);
    }

    /**
     * @deprecated use
     * {@link #animationBuilder()}
     */
    @Deprecated
    public static ThreadPoolExecutorWrapper newAnimationExecutorWithStrategy(
            int threadCount, UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        return animationBuilder().setThreadCount(threadCount).setUncaughtThrowableStrategy(uncaughtThrowableStrategy).build();
    }

    /**
     * Returns a new thread pool with a single thread, the name "disk-cache",
     * and the {@link UncaughtThrowableStrategy#DEFAULT}
     * strategy.
     */
    public static ThreadPoolExecutorWrapper newDiskCacheExecutor() {
        return diskCacheBuilder().build();
    }

    /** 磁盘缓存构选. */
    public static ExecutorBuilder diskCacheBuilder() {
        final int threadCount = DEFAULT_THREAD_COUNT;
        return new ExecutorBuilder(true /* preventNetworkOperations */).setThreadCount(threadCount)
                .setName(DISK_CACHE_NAME);
    }

    /** 网络线程. */
    public static ExecutorBuilder sourceBuilder() {
        int cores = getBestThreadCount();
        return new ExecutorBuilder(false).setThreadCount(cores).setName(SOURCE_NAME);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean awaitTermination(long timeout, @NonNull TimeUnit unit)
            throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void execute(@NonNull Runnable command) {
        delegate.execute(command);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks)
            throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks,
            long timeout, @NonNull TimeUnit unit) throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout,
            @NonNull TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public Future<?> submit(@NonNull Runnable task) {
        return delegate.submit(task);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public <T> Future<T> submit(@NonNull Runnable task, T result) {
        return delegate.submit(task, result);
    }

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public <T> Future<T> submit(@NonNull Callable<T> task) {
        return delegate.submit(task);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    /** 异常处理. */
    public interface UncaughtThrowableStrategy {
        /** 啥都不做. */
        UncaughtThrowableStrategy IGNORE = new UncaughtThrowableStrategy() {
            @Override
            public void handle(Throwable t) {
            }
        };
        /** log后抛出的掉. */
        UncaughtThrowableStrategy LOG = new UncaughtThrowableStrategy() {
            @Override
            public void handle(Throwable t) {
                if (t == null) {
                    return;
                }

                if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
                    Log.e(LOG_TAG, "Request threw uncaught throwable", t);
                }
            }
        };
        /** 包装后再抛. */
        UncaughtThrowableStrategy THROW = new UncaughtThrowableStrategy() {
            @Override
            public void handle(Throwable t) {
                if (t != null) {
                    throw new RuntimeException("Request threw uncaught throwable", t);
                }
            }
        };
        /** 默认是 LOG. */
        UncaughtThrowableStrategy DEFAULT = LOG;

        void handle(Throwable t);
    }

    /**
     * Builds
     * {@link ThreadPoolExecutorWrapper ThreadPoolExecutors}.
     *
     * <p>
     * The default values are:
     *
     * <ul>
     * <li>No core threads
     * <li>No maximum thread count
     * <li>0ms keep alive time
     * <li>No name
     * <li>{@link UncaughtThrowableStrategy#DEFAULT}
     * </ul>
     *
     * If the name is left null or empty, this builder will throw an
     * exception on
     * {@link #build()}.
     */
    public static final class ExecutorBuilder {
        /** See {@link #setUncaughtThrowableStrategy(UncaughtThrowableStrategy)}. */
        @NonNull
        public UncaughtThrowableStrategy uncaughtThrowableStrategy =
                UncaughtThrowableStrategy.DEFAULT;
        public static final long DEFAULT_KEEP_ALIVE_MS = 0;
        public final boolean preventNetworkOperations;
        public int corePoolSize;
        public int maxThreadCount;
        public long keepAliveTimeMs;
        public String name;

        public ExecutorBuilder(boolean preventNetworkOperations) {
            this.preventNetworkOperations = preventNetworkOperations;
        }

        @NonNull
        public ThreadPoolExecutorWrapper build() {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Name must be non-null and non-empty, but given: "
                        + name);
            }
            ThreadPoolExecutor result =
                    new ThreadPoolExecutor(corePoolSize, maxThreadCount, keepAliveTimeMs,
                            TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
                            new NamedThreadFactory(name, uncaughtThrowableStrategy,
                                    preventNetworkOperations));

            if (keepAliveTimeMs != DEFAULT_KEEP_ALIVE_MS) {
                result.allowCoreThreadTimeOut(true);
            }
            return new ThreadPoolExecutorWrapper(result);
        }

        /**
         * 核心线程和最大线程
         *
         * @param threadCount
         *            The thread count.
         */
        @NonNull
        public ExecutorBuilder setThreadCount(
                @IntRange(from = 1) int threadCount) {
            this.corePoolSize = threadCount;
            this.maxThreadCount = threadCount;
            return this;
        }

        @NonNull
        public ExecutorBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 线程保活时间
         *
         * @param keepAliveTimeMs
         *            The keep alive time in milliseconds, or 0 to keep threads
         *            alive
         *            forever.
         */
        @NonNull
        public ExecutorBuilder setKeepAliveMs(long keepAliveTimeMs) {
            this.keepAliveTimeMs = keepAliveTimeMs;
            return this;
        }

        // Public API.
        @SuppressWarnings("WeakerAccess")
        @NonNull
        public ExecutorBuilder setUncaughtThrowableStrategy(@NonNull
        UncaughtThrowableStrategy uncaughtThrowableStrategy) {
            this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
            return this;
        }
    }

    /**
     * Creates threads named
     *
     * {@code
     *  glide-[name]-thread-[number]
     * }
     *
     * with an increasing number, which pass uncaught throwables to the given
     * {@link UncaughtThrowableStrategy}.
     */
    public static final class NamedThreadFactory implements ThreadFactory {
        public final boolean preventNetworkOperations;
        public static final int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND
                + Process.THREAD_PRIORITY_MORE_FAVORABLE;
        public final String name;
        @NonNull
        public final UncaughtThrowableStrategy uncaughtThrowableStrategy;
        public int threadNum;

        public NamedThreadFactory(String name,
                @NonNull UncaughtThrowableStrategy uncaughtThrowableStrategy,
                boolean preventNetworkOperations) {
            this.name = name;
            this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
            this.preventNetworkOperations = preventNetworkOperations;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable runnable) {
            Thread result = new Thread(runnable, "glide-" + name + "-thread-" + threadNum) {
                @Override
                public void run() {
                    Process.setThreadPriority(THREAD_PRIORITY);

                    if (preventNetworkOperations) {
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                .detectNetwork()
                                .penaltyDeath()
                                .build());
                    }
                    try {
                        super.run();
                    } catch (Throwable t) {
                        uncaughtThrowableStrategy.handle(t);
                    }
                }
            };
            threadNum++;
            return result;
        }
    }
}
