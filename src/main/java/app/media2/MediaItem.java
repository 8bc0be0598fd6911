package app.media2;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image handed to the media viewer: its full and thumbnail URLs, the on-screen bounds of the
 * view it was opened from (for the zoom-in animation), its size, kind and whether it is shown
 * blurred.
 */
public class MediaItem implements Parcelable {
    private String rawUrl;
    private String thumbUrl;
    private Rect rect;
    private int width;
    private int height;
    private int type;
    private boolean showBlur;

    public MediaItem() {
    }

    protected MediaItem(Parcel in) {
        rawUrl = in.readString();
        thumbUrl = in.readString();
        rect = in.readParcelable(Rect.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        showBlur = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawUrl);
        dest.writeString(thumbUrl);
        dest.writeParcelable(rect, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
        dest.writeInt(showBlur ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public String getRawUrl() { return rawUrl; }
    public void setRawUrl(String rawUrl) { this.rawUrl = rawUrl; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public Rect getRect() { return rect; }
    public void setRect(Rect rect) { this.rect = rect; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getShowBlur() { return showBlur; }
    public void setShowBlur(boolean showBlur) { this.showBlur = showBlur; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        return type == other.type && java.util.Objects.equals(rawUrl, other.rawUrl)
                && java.util.Objects.equals(thumbUrl, other.thumbUrl);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(rawUrl, thumbUrl, type);
    }
}
