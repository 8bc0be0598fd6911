/*
 * Script text plus an optional callback that receives the value the script evaluates to.
 */
package app.ui;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

/**
 * 可执行与js交互
 */
public interface JsExecutable {
    public @Nullable
    ValueCallback<String> getCallback();

    public String getScript();
}
