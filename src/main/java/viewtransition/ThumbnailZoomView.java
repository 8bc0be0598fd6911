package viewtransition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose first child zooms in from, and back out to, the on-screen bounds of the thumbnail
 * it was opened from, over a black background whose alpha follows the zoom.
 */
public class ThumbnailZoomView extends FrameLayout {
    public static final int TRANSFORM_DURATION = 300;

    /** 0: the child can be dragged; any other value leaves touches to the child. */
    public int mode = 0;
    public Rect thumbRect;
    public float widthAndHeightRatio = 0f;
    public int backgroundAlpha = 0xff;
    public OnTransformListener transformListener;

    public interface OnTransformListener {
        void onEnterEnd();

        void onExitEnd();
    }

    public ThumbnailZoomView(Context context) {
        this(context, null);
    }

    public ThumbnailZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
        setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setThumbRect(Rect rect) {
        thumbRect = rect;
    }

    public void setWidthAndHeightRatio(float ratio) {
        widthAndHeightRatio = ratio;
    }

    public void setTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }

    /** Scale the content would have at the thumbnail's size, or 0 when there is no thumbnail. */
    public float thumbScale() {
        if (thumbRect == null || getWidth() == 0 || getHeight() == 0) return 0f;
        return Math.min(1f, Math.max((float) thumbRect.width() / getWidth(), (float) thumbRect.height() / getHeight()));
    }

    /** Zooms the content from the thumbnail to full size. */
    public void startEnterTransform() {
        View child = getChildAt(0);
        if (child == null || thumbRect == null) {
            setBackgroundAlpha(0xff);
            if (transformListener != null) transformListener.onEnterEnd();
            return;
        }
        float scale = thumbScale();
        child.setPivotX(0f);
        child.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(child, "x", thumbRect.left - getLeft(), 0f),
                ObjectAnimator.ofFloat(child, "y", thumbRect.top - getTop(), 0f),
                ObjectAnimator.ofFloat(child, "scaleX", scale, 1f),
                ObjectAnimator.ofFloat(child, "scaleY", scale, 1f),
                ObjectAnimator.ofInt(this, "backgroundAlpha", 0, 0xff));
        set.setDuration(TRANSFORM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transformListener != null) transformListener.onEnterEnd();
            }
        });
        set.start();
    }

    /** Zooms the content back to the thumbnail (or fades it out when there is none). */
    public void startExitTransform() {
        View child = getChildAt(0);
        float x = child == null ? 0f : child.getX();
        float y = child == null ? 0f : child.getY();
        setTransformAndExit(x, y, child == null ? 0 : child.getLeft(), child == null ? 0 : child.getTop(),
                backgroundAlpha, child == null ? 1f : child.getScaleX());
    }

    /** Carries on from where a drag left the content (position, alpha, scale) to the exit. */
    public void setTransformAndExit(float x, float y, int left, int top, int alpha, float scale) {
        View child = getChildAt(0);
        if (child == null) {
            if (transformListener != null) transformListener.onExitEnd();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        if (thumbRect != null) {
            float endScale = thumbScale();
            child.setPivotX(0f);
            child.setPivotY(0f);
            set.playTogether(
                    ObjectAnimator.ofFloat(child, "x", x, thumbRect.left - getLeft()),
                    ObjectAnimator.ofFloat(child, "y", y, thumbRect.top - getTop()),
                    ObjectAnimator.ofFloat(child, "scaleX", scale, endScale),
                    ObjectAnimator.ofFloat(child, "scaleY", scale, endScale),
                    ObjectAnimator.ofInt(this, "backgroundAlpha", alpha, 0));
        } else {
            set.playTogether(
                    ObjectAnimator.ofFloat(child, "alpha", child.getAlpha(), 0f),
                    ObjectAnimator.ofInt(this, "backgroundAlpha", alpha, 0));
        }
        set.setDuration(TRANSFORM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transformListener != null) transformListener.onExitEnd();
            }
        });
        set.start();
    }
}
