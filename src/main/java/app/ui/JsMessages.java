/*
 * Holds the two message types carried from JavaScript to native code. JsMessage keeps a name, the
 * raw parameter text, its parsed JSON and a callback id, and can be parceled. SyncJsMessage wraps
 * a JsMessage for calls whose answer is stored as a result instead of being sent to a callback.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsMessages {

    /**
     * Names of synchronous calls carry SYNC_PREFIX, which is stripped before the message is built.
     * The callback id is left null, and the answer is kept in result.
     */
    public static class SyncJsMessage {
        public static final String SYNC_PREFIX = "jsSyncCall:";
        public final JsMessage message;
        public Object result;

        /**
         * A parse failure is only printed, and the message keeps null JSON.
         */
        public SyncJsMessage(String name, String params) {
            message = new JsMessage(stripSyncPrefix(name), params, null);
            try {
                message.parseParams();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * For example, "jsSyncCall:getInfo" becomes "getInfo"; names without the prefix, and null,
         * come back unchanged.
         */
        public static String stripSyncPrefix(String name) {
            if (name == null) {
                return name;
            }
            if (name.startsWith(SYNC_PREFIX)) {
                return name.substring(SYNC_PREFIX.length());
            }
            return name;
        }

        public static boolean isSyncCall(String name) {
            return name != null && name.startsWith(SYNC_PREFIX);
        }

        public void setResultText(CharSequence text) {
            result = text;
        }

        /**
         * A null map clears the result; otherwise the map is stored as a JSONObject.
         */
        public void setResultMap(Map<String, Object> resultParams) {
            this.result = resultParams == null ? null : new JSONObject(resultParams);
        }

        public String getCallbackId() {
            return message.callbackId;
        }

        public String getName() {
            return message.name;
        }

        @NonNull
        public JsMessage getMessage() {
            return message;
        }

        public JSONObject getParamsJson() {
            return getMessage().getParams();
        }

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }

    public static final class JsMessage implements Parcelable {
        public String name;
        public String paramsText;
        public JSONObject paramsJson;
        public String callbackId;

        public JSONObject getParams() {
            return paramsJson;
        }

        /**
         * Null, empty, "null" or "undefined" text clears the JSON. On a syntax error the exception
         * leaves the previous value in place.
         */
        public void parseParams() throws JSONException {
            if (JsUtils.isNullOrUndefined(paramsText)) {
                paramsJson = null;
                return;
            }
            paramsJson = new JSONObject(paramsText);
        }

        public JsMessage(String name, String params, String callback) {
            this.name = name;
            this.paramsText = params;
            this.callbackId = callback;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @NonNull
        public String toString() {
            return "JsMessage{" +
                    "name='" + name + '\'' +
                    ", params='" + paramsText + '\'' +
                    ", callback='" + callbackId + '\'' +
                    '}';
        }

        /**
         * Writes the name, the callback id and then the params text; the Parcel constructor reads
         * them in the same order. The parsed JSON is not written, so a copy must call parseParams
         * again.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(callbackId);
            dest.writeString(this.paramsText);
        }

        public JsMessage(Parcel in) {
            this.name = in.readString();
            this.callbackId = in.readString();
            this.paramsText = in.readString();
        }

        public static final Parcelable.Creator<JsMessage> CREATOR = new Parcelable.Creator<JsMessage>() {
            @Override
            public JsMessage createFromParcel(Parcel source) {
                return new JsMessage(source);
            }

            @Override
            public JsMessage[] newArray(int size) {
                return new JsMessage[size];
            }
        };
    }
}
