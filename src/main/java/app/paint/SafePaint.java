/*
 * Paint that can set a PorterDuff transfer mode at construction, ignores setTextLocales, and
 * clamps alpha to 0–255. Before Android R, it writes the alpha straight into the color.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

public class SafePaint extends Paint {

    public SafePaint() {
        super();
    }

    public SafePaint(int flags) {
        super(flags);
    }

    public SafePaint(@NonNull PorterDuff.Mode mode) {
        super();
        this.setXfermode(new PorterDuffXfermode(mode));
    }

    public SafePaint (int flags, PorterDuff.Mode mode) {
        super(flags);
        this.setXfermode(new PorterDuffXfermode(mode));
    }


    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // Intentionally ignored.
    }

    @Override
    public void setAlpha(int a) {
        // Below R, the alpha replaces the top byte of the current color. For example, a=300 clamps
        // to 255, and color 0x80FF0000 with a=0x40 becomes 0x40FF0000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int currentColor = getColor();
            int safeAlpha = MathUtils.clamp(a, 0, 0xFF);
            int color = (safeAlpha << 24) | (currentColor & 0xFFFFFF);
            setColor(color);
        } else {
            super.setAlpha(MathUtils.clamp(a, 0, 0xFF));
        }
    }
}
