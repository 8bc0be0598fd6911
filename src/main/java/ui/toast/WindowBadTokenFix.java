/*
 * Guards against WindowManager.BadTokenException by placing proxies into Android framework
 * handlers through reflection. applyActivityFix installs a Handler.Callback on the main handler of
 * ActivityThread, and applyToastFix wraps the handler inside a Toast's TN object on releases
 * before Android O. Each proxy forwards messages and logs the exception instead of letting it
 * propagate. Both methods first check for their own proxy, so repeated calls do not stack
 * wrappers, and any reflection failure is only logged.
 */
package ui.toast;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import logging.Logger;

/**
 * 全局的WindowManager$BadTokenException
 */
public class WindowBadTokenFix {
    public static final String TAG = "WindowBadTokenExceptionFixUtil";

    public static void applyActivityFix() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getMethod("currentActivityThread");
            method.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver to get the
            // process's ActivityThread.
            Object acThread = method.invoke(null);

            Field mH = atClass.getDeclaredField("mH");
            mH.setAccessible(true);
            Handler mHandler = (Handler) mH.get(acThread);

            Field mCallback = Handler.class.getDeclaredField("mCallback");
            mCallback.setAccessible(true);

            // The existing callback is kept and passed to the proxy, which chains to it for the
            // messages it does not handle itself.
            Handler.Callback callback = (Handler.Callback) mCallback.get(mHandler);
            if (callback instanceof HandlerCallbackProxy) {
                // 已经设置,直接返回
                return;
            }
            // 检测到BadTokenException后,需要进行拦截,不让系统接手
            mCallback.set(mHandler, new HandlerCallbackProxy(mHandler, callback));
        } catch (Exception e) {
            Logger.error(TAG, "addActivityWindowBadTokenExceptionCatch() reflection exception");
        }
    }

    public static class HandlerCallbackProxy implements Handler.Callback {
        public static final int WHAT_LAUNCH_ACTIVITY = 100;

        public Handler originalHandler;
        public Handler.Callback originalCallback;

        public HandlerCallbackProxy(Handler originalHandler, Handler.Callback originalCallback) {
            this.originalHandler = originalHandler;
            this.originalCallback = originalCallback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Handler.dispatchMessage skips the handler's own handleMessage when the callback
            // returns true. For this message, the proxy therefore runs handleMessage directly,
            // catches BadTokenException and returns true so that it does not run a second time.
            // The original callback is not consulted here.
            if (msg.what == WHAT_LAUNCH_ACTIVITY) {
                try {
                    originalHandler.handleMessage(msg);
                } catch (WindowManager.BadTokenException e) {
                    Logger.error(TAG, "HHandlerCallbackProxy WindowManager.BadTokenException");
                }
                Logger.debug(TAG, "HHandlerCallbackProxy handleMessage() msg.what=LAUNCH_ACTIVITY return true");
                return true;
            } else if (originalCallback != null) {
                Logger.debug(TAG, "HHandlerCallbackProxy handleMessage() msg.what=" + msg.what + " mCallback.handleMessage(msg)");
                return originalCallback.handleMessage(msg);
            }
            Logger.debug(TAG, "HHandlerCallbackProxy handleMessage() msg.what=" + msg.what + " return false");
            return false;
        }
    }

    @SuppressLint("PrivateApi")
    public static void applyToastFix(Toast toast) {
        // On SDK_INT O and above, the method returns without touching the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            Object tn = field.get(toast);

            Class<?> innerClassTn = null;
            Class<?>[] clazzs = Toast.class.getDeclaredClasses();
            for (Class<?> clazz : clazzs) {
                // The first declared inner class whose name contains "TN" is taken as the class of
                // the mTN object; if none matches, nothing is changed.
                if (clazz.getName().contains("TN")) {
                    innerClassTn = clazz;
                    break;
                }
            }

            if (null != innerClassTn) {
                Field fieldHandler = innerClassTn.getDeclaredField("mHandler");
                fieldHandler.setAccessible(true);
                Handler handler = (Handler) fieldHandler.get(tn);
                if (handler instanceof TNHandlerProxy) {
                    // 已经设置过代理，不再重复设置
                    return;
                }
                // 设置到系统，可以拦截消息
                fieldHandler.set(tn, new TNHandlerProxy(handler));
            }
        } catch (Exception e) {
            Logger.error(TAG, "addToastWindowBadTokenExceptionCatch() reflection exception");
        }
    }

    public static class TNHandlerProxy extends Handler {
        public Handler target;

        public TNHandlerProxy(Handler target) {
            // Shares the target's Looper, so messages sent to the proxy are handled on the same
            // thread as the original handler.
            super(target.getLooper());
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Logger.debug(TAG, "TNHandlerProxy handleMessage() msg.what=" + msg.what);
                // Only BadTokenException is caught; any other exception from the target still
                // propagates.
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                Logger.error(TAG, "TNHandlerProxy WindowManager.BadTokenException");
            }
        }
    }
}
