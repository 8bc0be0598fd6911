/*
 * What the bridge needs from a web view: the current URL, the view, URL loading and script
 * evaluation.
 */
package app.ui;

import android.view.View;
import android.webkit.ValueCallback;

public interface WebViewHost {

    String getUrl();

    View getView();

    void load(String url);

    void evaluate(String script, ValueCallback<String> callback);
}
