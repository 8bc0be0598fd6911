/*
 * Subclasses WebView so that every constructor passes its context through wrapContext first. It
 * also swallows any exception thrown by setOverScrollMode.
 */
package app.jsbridge;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class CompatWebView extends WebView {
    public static Context wrapContext(Context context) {
        // On API 23 and above the caller's context is returned unchanged. Below that, the WebView
        // instead receives a configuration context built from an empty Configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context;
        }
        return context.createConfigurationContext(new Configuration());
    }

    public CompatWebView(Context context) {
        super(wrapContext(context));
    }

    public CompatWebView(Context context, AttributeSet attributeSet) {
        super(wrapContext(context), attributeSet);
    }

    public CompatWebView(Context context, AttributeSet attributeSet, int i) {
        super(wrapContext(context), attributeSet, i);
    }

    @RequiresApi(api = 21)
    public CompatWebView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(wrapContext(context), attributeSet, i, i2);
    }

    @Override // android.webkit.WebView, android.view.View
    public void setOverScrollMode(int i) {
        // Any exception from the superclass call is caught and ignored, so the over-scroll mode
        // may silently stay unchanged.
        try {
            super.setOverScrollMode(i);
        } catch (Exception unused) {
        }
    }
}
