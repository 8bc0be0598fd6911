/*
 * Callbacks for a BigImageView: supplies a view and hears start, progress, finish, error and
 * cancel.
 */
package app.bigimage;

import android.view.View;

import com.soldavik.android.mediabrowse.bigimage.BigImageView;

public interface BigImageListener {
    View createView(BigImageView view);

    void onStart();

    void onProgress(int progress);

    void onFinish();

    void onError();

    void onCancel();
}
