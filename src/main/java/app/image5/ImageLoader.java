/*
 * Creates image views and loads files or URIs into them, choosing the view class from an integer
 * type code. createView sends types 1, 2 and 4 to createImageView, which returns a UrlImageView,
 * and every other type to createUriImageView, which returns a ScalableImageView; subclasses can
 * override both. Each load method checks the view's runtime class and does nothing for a class it
 * does not handle. A view passed to a load call should therefore come from createView with the
 * same type code.
 */
package app.image5;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import app.graphics.ImageRequests;
import app.graphics.ScalableImageView;
import app.image.UrlImageView;

public class ImageLoader {

    public View createImageView(Context context, int type, int options) {
        return new UrlImageView(context);
    }

    public ScalableImageView createUriImageView(Context context) {
        return new ScalableImageView(context);
    }

    // 类型1、2、4使用UrlImageView，其余类型使用ScalableImageView
    public final View createView(Context context, int type, int options) {
        // Example: type 3 fails all three tests and gets a ScalableImageView, while type 4 gets
        // whatever createImageView returns.
        if (type != 1 && type != 2 && type != 4) {
            return createUriImageView(context);
        }
        return createImageView(context, type, options);
    }

    /**
     * @return 用于显示Drawable的View
     */
    public View createScaledView(Context context, ImageView.ScaleType scaleType, boolean blur) {
        UrlImageView v = new UrlImageView(context);
        if (scaleType != null) {
            v.setScaleType(scaleType);
        }
        return v;
    }

    /**
     * 以CENTER_INSIDE方式加载一张缓存图片，可选模糊
     */
    public void loadThumbnailFile(final View view, final File file,
            final boolean withBlur) {
        if (view instanceof UrlImageView) {
            UrlImageView imageView = (UrlImageView) view;
            imageView.setActualImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // File.toString keeps the path as it was built, possibly relative, whereas
            // loadBlurredFile passes getAbsolutePath.
            imageView.setImageUrl(file.toString());
            imageView.setBlur(withBlur, 25, 3);
        }
    }

    /**
     * 以CENTER_INSIDE方式加载一张本地图片文件，可选模糊
     */
    public void loadBlurredFile(final View view, final int type, final File file,
            final boolean withBlur) {
        if (view instanceof UrlImageView) {
            UrlImageView imageView = (UrlImageView) view;
            imageView.setActualImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageUrl(file.getAbsolutePath());
            imageView.setBlur(withBlur, 25, 3);
        }
    }

    // 以CENTER_INSIDE方式加载一张Uri图片
    public void loadBlurredUri(final View view, final Uri uri, final boolean withBlur) {
        if (view instanceof UrlImageView) {
            UrlImageView imageView = (UrlImageView) view;
            imageView.setActualImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageUrl(uri.toString());
            imageView.setBlur(withBlur, 25, 3);
        }
    }

    /**
     * Type 4 is excluded here, although createView treats it the same as types 1 and 2.
     */
    public boolean isLocalImageType(int imageType) {
        return imageType == 1 || imageType == 2;
    }

    public void loadImageFile(final View view,
            final int type, final File file, final boolean withBlur) {
        if (type == 1 || type == 2 || type == 4) {
            loadBlurredFile(view, type, file, withBlur);
        }
        // This runs for every type, including 1, 2 and 4 after loadBlurredFile. Each helper acts
        // only when the view is an instance of its own class.
        loadUriImage(view, Uri.fromFile(file), withBlur);
    }
    /**
     * 在ScalableImageView中加载一张Uri图片
     */
    public void loadUriImage(final View view, final Uri uri, final boolean withBlur) {
        // Views of any other class are ignored silently.
        if (view instanceof ScalableImageView) {
            ((ScalableImageView)view).setImage(ImageRequests.fromUri(uri));
        }
    }
}
