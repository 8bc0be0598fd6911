package resources;

/** Drawables of the web view library. */
public final class Drawables {
    public static final int bg_dark = R.drawable.bg_dark;
    public static final int bg_light = R.drawable.bg_light;
}
