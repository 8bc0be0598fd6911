// Stand-in for Matisse's CaptureStrategy (not on Maven Central): where camera shots are stored.
package capture;

public class CaptureOptions {
    public final boolean isPublic;
    public final String authority;

    public CaptureOptions(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
