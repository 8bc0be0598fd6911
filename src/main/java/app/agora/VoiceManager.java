/*
 * Keeps one lazily started VoiceChannel engine thread behind a singleton and exposes its
 * RtcEngine, RtcConfig and ChannelInfo. ensureStarted creates the thread under lock and stores it
 * in the volatile engineThread only after the thread reports initialization. Every getter
 * therefore reads that field without locking and returns null until an engine is stored.
 * runWhenReady runs a command at once when the engine exists; otherwise it hands engine startup,
 * plus a main-thread post of the command, to MainHandler.runAsync. The config methods do nothing
 * while no engine is stored.
 */
package app.agora;

import androidx.annotation.Nullable;

import io.agora.rtc.RtcEngine;

import app.rtc.ChannelInfo;
import app.rtc.RtcConfig;
import app.rtc.RtcEventListener;
import app.rtc.VoiceChannel;

import threading.MainHandler;

import app.context.AppContextHolder;

public class VoiceManager {
    public final Object lock = new Object();
    /**
     * Assigned only inside the lock in ensureStarted; volatile so readers outside the lock see the
     * stored thread.
     */
    public volatile VoiceChannel engineThread;

    public String userId;

    /**
     * Holder class: INSTANCE is built when getInstance first touches it.
     */
    public static class SingletonHolder {
        public static final VoiceManager INSTANCE = new VoiceManager();
    }

    public VoiceManager() {
        // Every construction, including the singleton's, registers the new instance under
        // VoiceManager.class.
        AppContextHolder.getRegistry().register(VoiceManager.class, this);
    }

    public static VoiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isReady() {
        return getEngineThread() != null;
    }

    private void postWhenReady(Runnable command) {
        ensureStarted();
        if (command != null) {
            MainHandler.getMainHandler().post(command);
        }
    }

    public void ensureStarted() {
        synchronized (lock) {
            if (engineThread == null) {
                VoiceChannel thread = new VoiceChannel(AppContextHolder.getContext());
                thread.start();

                // Blocks the caller until the thread signals readiness, so the check below sees
                // its final state.
                thread.awaitReady();

                if (!thread.isInitialized()) {
                    // A thread that failed to initialize is stopped and never stored, so
                    // engineThread stays null and the next call starts a fresh attempt.
                    thread.exit();
                } else {
                    engineThread = thread;
                }
            }
        }
    }

    @Nullable
    public RtcEngine getRtcEngine() {
        VoiceChannel thread = getEngineThread();
        if (thread == null) {
            return null;
        }
        return thread.getRtcEngine();
    }

    public void applyConfig(RtcEventListener listener) {
        RtcConfig service = getService();
        if (service == null) {
            return;
        }
        service.apply(listener);
    }

    /**
     * 引擎已创建时立即执行回调，否则先启动引擎再通过主线程Handler执行回调。
     */
    public synchronized void runWhenReady(Runnable command) {
        if (engineThread != null) {
            if (command != null) {
                command.run();
            }
        } else {
            MainHandler.runAsync(() -> postWhenReady(command));
        }
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Nullable
    public final RtcConfig getService() {
        VoiceChannel thread = getEngineThread();
        if (thread == null) {
            return null;
        }
        return thread.getConfig();
    }

    @Nullable
    public final ChannelInfo getSession() {
        VoiceChannel thread = getEngineThread();
        if (thread == null) {
            return null;
        }
        return thread.getChannelInfo();
    }

    @Nullable
    public VoiceChannel getEngineThread() {
        return engineThread;
    }

    @Nullable
    public final VoiceChannel requireEngineThread() {
        // Same result as getEngineThread, including null when no engine has started.
        return getEngineThread();
    }

    public void applyLocalConfig(RtcEventListener listener) {
        RtcConfig service = getService();
        if (service == null) {
            return;
        }
        service.applyLocal(listener);
    }

    public String getUserId() {
        return userId;
    }
}
