/*
 * Pairs a name with a ValueCallback that receives a string result.
 */
package app.jsbridge;

import android.webkit.ValueCallback;

public class PendingScript {
    public String name;
    public ValueCallback<String> callback;

    public PendingScript(String str, ValueCallback<String> valueCallback) {
        this.name = str;
        this.callback = valueCallback;
    }
}
