/*
 * Stores channel data as one JSON object written into an APK file, choosing the write and read
 * path by which signature scheme the file carries. load reads and parses once and then caches the
 * JSONObject; getValue and putValue work only on that cache, and save serializes it back to the
 * file. A file with neither scheme is skipped on write and read as null.
 */
package channel;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.reader.ZipCommentReader;
import app.writer.ZipCommentWriter;

import com.leon.channel.common.V1SchemeUtil;
import com.leon.channel.common.V2SchemeUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DollyChannelStore extends ConfigStore {

    public static final String TAG = "ImplVasDolly";
    /**
     * May be null when the APK path cannot be found; readChannel then returns null and
     * writeChannel does nothing.
     */
    public File channelFile;
    /**
     * Null until load runs; after load it is never null, because a missing or malformed channel
     * becomes an empty object.
     */
    public JSONObject json;

    public DollyChannelStore() {
        channelFile = ChannelUtil.getApkFile();
    }

    public DollyChannelStore(File file) {
        channelFile = file;
    }

    public static void writeChannel(File file, String channel) {
        if (file == null) {
            return;
        }

        Log.d(TAG, "begin to write channel data");
        // V2 is checked first, so a file carrying both schemes uses the zip-comment path.
        if (V2SchemeUtil.containV2Signature(file)) {
            Log.d(TAG, "begin to write v2 channel data");
            writeV2Channel(file, channel);
        } else if (V1SchemeUtil.containV1Signature(file)) {
            Log.d(TAG, "begin to write v1 channel data");
            writeV1Channel(file, channel);
        }
    }

    public static String readChannel(File file) {
        if (file == null) {
            return null;
        }

        Log.d(TAG, "begin to read channel data");
        if (V2SchemeUtil.containV2Signature(file)) {
            Log.d(TAG, "begin to read v2 channel data");
            return readV2Channel(file);
        } else if (V1SchemeUtil.containV1Signature(file)) {
            Log.d(TAG, "begin to read v1 channel data");
            return readV1Channel(file);
        }
        return null;
    }

    public static void writeV1Channel(@NonNull File file, String channel) {
        try {
            // Removing first means a write replaces old data, and an empty channel just clears it.
            V1SchemeUtil.removeChannelByV1(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // remove channel if channel is empty
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        try {
            V1SchemeUtil.writeChannel(file, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readV1Channel(File file) {
        try {
            return V1SchemeUtil.readChannel(file);
        } catch (Exception e) {
        }
        return null;
    }

    public static void writeV2Channel(@NonNull File file, String channel) {
        try {
            ZipCommentWriter.removeComment(file, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // remove channel if channel is empty
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        try {
            ZipCommentWriter.writeComment(file, channel, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readV2Channel(File file) {
        try {
            return ZipCommentReader.readComment(file);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getValue(String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        } else {
            return json.optString(key, defaultValue);
        }
    }

    @Override
    public DollyChannelStore load() {
        if (json != null) {
            return this;
        }

        String s = readChannel(channelFile);
        if (!TextUtils.isEmpty(s)) {
            try {
                // Malformed JSON is dropped and replaced by an empty object below, so the old
                // content is overwritten on the next save.
                json = new JSONObject(s);
            } catch (JSONException e) {
                // ignore
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        return this;
    }

    @Override
    public ConfigStore save() {
        // json is null only if load never ran; then an empty string is written, which removes the
        // stored channel.
        String data = "";
        if (json != null) {
            data = json.toString();
        }
        writeChannel(channelFile, data);
        return this;
    }

    @Override
    public ConfigStore putValue(String key, String value) {
        if (json != null) {
            try {
                // Put failures are dropped; returning this lets callers chain
                // putValue(...).save().
                json.put(key, value);
            } catch (JSONException e) {
                //ignore
            }
        }
        return this;
    }
}
