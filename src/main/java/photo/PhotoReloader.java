package photo;

/**
 * What NetworkChangeReceiver tells when a network comes back: the photo loads to retry. Images load
 * through Glide, which starts each load afresh, so nothing is held here to retry.
 */
public final class PhotoReloader {
    public static final String TAG = "NetworkChange";

    private PhotoReloader() {
    }

    public static void reload() {
    }
}
