/*
 * Holds a banner indicator's layout and colours as mutable fields with defaults from
 * IndicatorDefaults; each setter returns this so calls chain, and each getter returns the field as
 * stored. Margins are created lazily by getMargins with the default margin on all four sides.
 * GravityMode names three gravity values as source-only constants.
 */
package app.indicator;

import androidx.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IndicatorConfig {
    /**
     * 指示器大小
     */
    public int size;
    /**
     * 指示器当前位置
     */
    public int currentPosition;

    /**
     * center, start, end
     */
    public int gravity = GravityMode.GRAVITY_START;
    /**
     * 指示器间隔
     */
    public int space = IndicatorDefaults.DEFAULT_SPACE;
    /**
     * 普通状态宽度
     */
    public int normalWidth = IndicatorDefaults.DEFAULT_NORMAL_WIDTH;
    /**
     * 高亮状态宽度
     */
    public int selectedWidth = IndicatorDefaults.DEFAULT_SELECTED_WIDTH;
    /**
     * 普通状态颜色
     */
    @ColorInt
    public int normalColor = IndicatorDefaults.DEFAULT_NORMAL_COLOR;
    /**
     * 高亮状态颜色
     */
    @ColorInt
    public int selectedColor = IndicatorDefaults.DEFAULT_SELECTED_COLOR;

    /**
     * Defaults to true and is read through isAttachToBanner.
     */
    public boolean attachToBanner = true;

    /**
     * Stays null until set or until getMargins runs, so reading the field directly can give null.
     */
    public Margins margins;

    /**
     * Radius and height both default to the pixel value of 3 dp, computed once when
     * IndicatorDefaults is initialised.
     */
    public int radius = IndicatorDefaults.DEFAULT_RADIUS;

    public int height = IndicatorDefaults.DEFAULT_HEIGHT;

    /**
     * Stored without any check against size, so a position outside the indicator range is kept as
     * given.
     */
    public IndicatorConfig currentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public IndicatorConfig indicatorSize(int size) {
        this.size = size;
        return this;
    }

    public int getIndicatorSize() {
        return size;
    }

    public IndicatorConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public IndicatorConfig indicatorSpace(int space) {
        this.space = space;
        return this;
    }

    public int getIndicatorSpace() {
        return space;
    }

    public IndicatorConfig normalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
        return this;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public IndicatorConfig selectedWidth(int selectedWidth) {
        this.selectedWidth = selectedWidth;
        return this;
    }

    public int getSelectedWidth() {
        return selectedWidth;
    }

    public IndicatorConfig normalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public IndicatorConfig selectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public IndicatorConfig attachToBanner(boolean attachToBanner) {
        this.attachToBanner = attachToBanner;
        return this;
    }

    public boolean isAttachToBanner() {
        return attachToBanner;
    }

    /**
     * On the first call with no margins set, a default Margins is stored and later calls return
     * that same object.
     */
    public Margins getMargins() {
        if (margins == null) {
            margins(new Margins());
        }
        return margins;
    }

    /**
     * Passing null makes the next getMargins call create a fresh default.
     */
    public IndicatorConfig margins(Margins margins) {
        this.margins = margins;
        return this;
    }

    public IndicatorConfig radius(int radius) {
        this.radius = radius;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    public IndicatorConfig height(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public static class Margins {
        public int left, top, right, bottom;

        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /**
         * One value for all four sides, so Margins(8) gives left, top, right and bottom of 8.
         */
        public Margins(int leftRightTopBottom) {
            this(leftRightTopBottom, leftRightTopBottom, leftRightTopBottom, leftRightTopBottom);
        }

        public Margins() {
            this(IndicatorDefaults.DEFAULT_MARGIN);
        }
    }

    /**
     * SOURCE retention drops the annotation after compilation; only its int constants remain, and
     * gravity starts as GRAVITY_START, which is 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityMode {
        /**
         * 居中
         */
        int GRAVITY_CENTER = 0;
        /**
         * 居左（上）
         */
        int GRAVITY_START = 1;
        /**
         * 居右（下）
         */
        int GRAVITY_END = 2;
    }
}
