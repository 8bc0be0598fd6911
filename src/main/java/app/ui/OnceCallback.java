/*
 * Passes at most one value to the wrapped callback; later values, and any value after detach, are
 * dropped.
 */
package app.ui;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

public class OnceCallback<T> implements ValueCallback<T> {

    public ValueCallback<T> delegate;

    public OnceCallback(ValueCallback<T> callback) {
        delegate = callback;
    }

    public void detach() {
        delegate = null;
    }

    @Override
    public final void onReceiveValue(T value) {
        ValueCallback<T> valueCallback = delegate;
        // Cleared before the call, so a re-entrant call from inside the delegate is already
        // dropped.
        delegate = null;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(value);
        }
    }


    @Nullable
    public static <T> OnceCallback<T> wrap(@Nullable ValueCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        return new OnceCallback<>(callback);
    }
}
