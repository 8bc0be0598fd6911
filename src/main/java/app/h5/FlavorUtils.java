package app.h5;

/** Which store build this is; the build's flavor names it. */
public final class FlavorUtils {
    public static final String GP = "gp";

    private FlavorUtils() {
    }

    /** True for the build made for Google Play. */
    public static boolean isGpFlavor() {
        return GP.equals(app.cyrorex.BuildConfig.FLAVOR);
    }
}
