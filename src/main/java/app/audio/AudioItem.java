/*
 * Describes one audio clip by URL, id, duration and MIME type, and converts it to and from a JSON
 * object that keeps the duration inside an "ext" sub-object. Equality and hashing use only url and
 * duration, so two items with different id or mimeType still compare equal.
 */
package app.audio;

import java.util.Objects;

import org.json.JSONObject;

public class AudioItem {
    public String url;
    public long id;
    public long duration;
    public String mimeType = "audio/wav";

    public AudioItem() {
    }

    public AudioItem(String url, long id) {
        this.url = url;
        this.id = id;
    }

    public AudioItem(String url, long id, long duration) {
        this.url = url;
        this.id = id;
        this.duration = duration;
    }

    /**
     * Returns null when the text is not valid JSON. A missing url becomes an empty string, and id
     * is always 0 because JSON carries none.
     */
    public static AudioItem fromJson(String item) {
        try {
            var obj = new JSONObject(item);
            String url = obj.optString("url");
            JSONObject ext = obj.optJSONObject("ext");
            long duration = ext != null ? ext.optLong("duration") : 0;
            return new AudioItem(url, 0, duration);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AudioItem item = (AudioItem) o;
        if (duration != item.duration) return false;
        return Objects.equals(url, item.url);
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        // Folds the 64-bit duration into an int by XORing its high and low halves, which keeps
        // this consistent with equals.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    /**
     * Returns null if building the object throws.
     */
    public JSONObject toJson() {
        try {
            var obj = new JSONObject();
            obj.put("mime_type", mimeType);
            obj.put("url", url);
            var ext = new JSONObject();
            ext.put("duration", duration);
            obj.put("ext", ext);
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

}
