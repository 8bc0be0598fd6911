package app.indicator;

public class IndicatorDefaults {

    public static final boolean ENABLE_LOOP = true;

    public static final boolean ENABLE_AUTO_PLAY = true;

    public static final int AUTO_PLAY_INTERVAL = 3000;

    public static final int ANIMATION_DURATION = 600;

    /**
     * These are ARGB colors with alpha 0x88 (136 of 255, about 53% opaque): half-transparent white
     * for normal and black for selected.
     */
    public static final int DEFAULT_NORMAL_COLOR = 0x88ffffff;
    public static final int DEFAULT_SELECTED_COLOR = 0x88000000;

    /**
     * These pixel sizes are computed once, when the class is initialized. dpToPx rounds to whole
     * pixels, so 5 dp that converts to 7.5 px becomes 8.
     */
    public static final int DEFAULT_NORMAL_WIDTH = app.permission.DensityUtils.dpToPx(5);
    public static final int DEFAULT_SELECTED_WIDTH = app.permission.DensityUtils.dpToPx(7);

    public static final int DEFAULT_SPACE = app.permission.DensityUtils.dpToPx(5);

    public static final int DEFAULT_MARGIN = app.permission.DensityUtils.dpToPx(5);

    public static final int DEFAULT_HEIGHT = app.permission.DensityUtils.dpToPx(3);
    public static final int DEFAULT_RADIUS = app.permission.DensityUtils.dpToPx(3);

}
