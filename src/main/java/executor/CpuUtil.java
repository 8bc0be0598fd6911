package executor;

/** CPU facts for sizing thread pools. */
public final class CpuUtil {
    private CpuUtil() {
    }

    /** Processors available to this process. */
    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
