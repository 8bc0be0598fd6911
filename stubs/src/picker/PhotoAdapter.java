// Stand-in for Matisse's MimeType (not on Maven Central): the image types a pick may return.
package picker;

public enum PhotoAdapter {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp");

    public final String mimeType;

    PhotoAdapter(String mimeType) {
        this.mimeType = mimeType;
    }
}
