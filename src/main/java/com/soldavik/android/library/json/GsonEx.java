/*
 * Builds Gson configurations that bridge org.json types and read loosely typed JSON. create and
 * configure set complex map keys, no HTML escaping and @Expose-aware exclusion, then
 * registerAdapters installs the type adapters. The number adapters accept JSON numbers, numeric
 * strings, booleans and null. The string and boolean adapters likewise coerce null and mismatched
 * tokens instead of failing, so fields get defaults rather than nulls. On write, a null string,
 * boolean or number becomes "", false or 0.
 */
package com.soldavik.android.library.json;

import androidx.annotation.NonNull;

import app.locale.LocalizedText;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.soldavik.android.library.i18n.MultilingualStringAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonEx {

    @NonNull
    public static GsonBuilder create() {
        final GsonBuilder builder = new GsonBuilder();
        return configure(builder);
    }

    /**
     * GsonBuilder gives the most recent registration for a type precedence, so calling this after
     * a caller's own adapters for these types overrides them.
     */
    @NonNull
    public static GsonBuilder registerAdapters(@NonNull GsonBuilder builder) {

        {
            final Class<JSONObject> clazz = JSONObject.class;
            builder.registerTypeAdapter(clazz, JSONObjectAdapter.instance);
        }
        {
            final Class<JSONArray> clazz = JSONArray.class;
            builder.registerTypeAdapter(clazz, JSONArrayAdapter.instance);
        }
        {
            // One adapter serves double, float and their boxed forms. read always returns a
            // Double, which is narrowed to a Float for float fields.
            final DoubleAdapter instance = DoubleAdapter.instance;
            builder.registerTypeAdapter(double.class, instance);
            builder.registerTypeAdapter(Double.class, instance);
            final TypeAdapter<Number> floatInstance = narrowed(instance, true);
            builder.registerTypeAdapter(float.class, floatInstance);
            builder.registerTypeAdapter(Float.class, floatInstance);
        }
        {
            final IntegerAdapter instance = IntegerAdapter.instance3;
            builder.registerTypeAdapter(int.class, instance);
            builder.registerTypeAdapter(Integer.class, instance);
            // Short fields reuse the int parsing and are then narrowed to 16 bits.
            final TypeAdapter<Number> shortInstance = narrowed(instance, false);
            builder.registerTypeAdapter(short.class, shortInstance);
            builder.registerTypeAdapter(Short.class, shortInstance);
        }
        {
            final LongAdapter instance = LongAdapter.instance2;
            builder.registerTypeAdapter(long.class, instance);
            builder.registerTypeAdapter(Long.class, instance);
        }
        {
            final BooleanAdapter instance = BooleanAdapter.instance;
            builder.registerTypeAdapter(boolean.class, instance);
            builder.registerTypeAdapter(Boolean.class, instance);
        }
        {
            final StringAdapter instance = StringAdapter.instance;
            builder.registerTypeAdapter(String.class, instance);
        }
        {
            final MultilingualStringAdapter instance = MultilingualStringAdapter.instance;
            builder.registerTypeAdapter(LocalizedText.class, instance);
        }
        return builder;
    }

    @NonNull
    public static GsonBuilder configure(@NonNull GsonBuilder builder) {
        // Complex map key serialization writes a map with object keys as an array of key-value
        // pairs instead of using each key's toString.
        builder.enableComplexMapKeySerialization()
                .disableHtmlEscaping()
                .addSerializationExclusionStrategy(new SerializeExclusionStrategy())
                .addDeserializationExclusionStrategy(new DeserializeExclusionStrategy());
        registerAdapters(builder);
        return builder;
    }

    /**
     * Wraps a Number adapter so that writes are unchanged and reads are narrowed after the base
     * parse. With toFloat, a JSON 0.1 is read as the double 0.1 and returned as 0.1f; without it,
     * the int 70000 is returned as the short 4464.
     */
    private static TypeAdapter<Number> narrowed(final TypeAdapter<Number> base, final boolean toFloat) {
        return new TypeAdapter<Number>() {
            @Override
            public void write(JsonWriter out, Number value) throws IOException {
                base.write(out, value);
            }

            @Override
            public Number read(JsonReader in) throws IOException {
                Number value = base.read(in);
                if (toFloat) {
                    return value.floatValue();
                }
                return value.shortValue();
            }
        };
    }

    /**
     * Rebuilds an org.json array as a JsonArray element by element. Null and JSONObject.NULL
     * entries become JsonNull, and other values are serialized through the context by runtime
     * class, so nested JSONObject, JSONArray and boxed numbers reach the adapters registered here.
     */
    private static class JSONArrayAdapter implements JsonSerializer<JSONArray>, JsonDeserializer<JSONArray> {

        public static final JSONArrayAdapter instance = new JSONArrayAdapter();

        @Override
        public JsonElement serialize(JSONArray value, Type theType, JsonSerializationContext context)
        {
            if (value == null)
                return null;
            JsonArray array = new JsonArray();
            for (int i = 0; i < value.length(); i++) {
                Object fieldValue = value.opt(i);
                if (fieldValue != null && JSONObject.NULL != fieldValue) {
                    array.add(context.serialize(fieldValue, fieldValue.getClass()));
                }
                else {
                    array.add(JsonNull.INSTANCE);
                }
            }
            return array;
        }

        @Override
        public JSONArray deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            try {
                if (jsonElement == null)
                    return null;
                // Deserializes by reparsing the element's JSON text, so a non-array element fails
                // with JSONException, which is rethrown as JsonParseException.
                return new JSONArray(jsonElement.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
                throw new JsonParseException(e);
            }
        }
    }

    /**
     * Same conversion as JSONArrayAdapter, but key by key into a JsonObject. Null values become
     * JsonNull through JsonObject.add.
     */
    private static class JSONObjectAdapter implements JsonSerializer<JSONObject>, JsonDeserializer<JSONObject> {

        public static JSONObjectAdapter instance = new JSONObjectAdapter();

        @Override
        public JsonElement serialize(JSONObject value, Type theType, JsonSerializationContext context)
        {
            if (value == null || context == null)
                return null;
            JsonObject object = new JsonObject();
            Iterator<String> iterator = value.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object fieldValue = value.opt(key);
                if (fieldValue != null && JSONObject.NULL != fieldValue) {
                    object.add(key, context.serialize(fieldValue, fieldValue.getClass()));
                }
                else {
                    object.add(key, null);
                }
            }
            return object;
        }

        @Override
        public JSONObject deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            try {
                if (jsonElement == null)
                    return null;
                return new JSONObject(jsonElement.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
                throw new JsonParseException(e);
            }
        }
    }

    public static class DeserializeExclusionStrategy implements ExclusionStrategy
    {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            if (expose != null) {
                return !expose.deserialize();
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public static class SerializeExclusionStrategy implements ExclusionStrategy
    {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            if (expose != null) {
                return !expose.serialize();
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }

    public static class StringAdapter extends TypeAdapter<String> {

        public static final StringAdapter instance = new StringAdapter();

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value != null ? value : "");
        }

        /**
         * Accepts any value token. Null gives "", a boolean gives "true" or "false", and an object
         * or array is consumed whole and returned as compact JSON text. A number keeps its literal
         * text, so 12.50 stays "12.50".
         */
        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return "";
            } else if (token == JsonToken.BOOLEAN) {
                return Boolean.toString(in.nextBoolean());
            }
            else if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return JsonParser.parseReader(in).toString();
            }
            return in.nextString();
        }
    }

    public static class BooleanAdapter extends TypeAdapter<Boolean> {

        public static final BooleanAdapter instance = new BooleanAdapter();

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value != null ? value : Boolean.FALSE);
        }

        /**
         * The strings "1" and "0" are checked before parseBoolean, which is true only for "true"
         * in any letter case, so "yes" reads as false. Numbers go through parseNumber and are
         * compared with 1: 1 and 1.0 give true, while 2 and 0.9 give false.
         */
        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return false;
            }
            else if (token == JsonToken.STRING) {
                String value = in.nextString();
                if ("1".equalsIgnoreCase(value)) {
                    return true;
                }
                else if ("0".equalsIgnoreCase(value)) {
                    return false;
                }
                else {
                    return Boolean.parseBoolean(value);
                }
            }
            else if (token == JsonToken.NUMBER) {
                String value = in.nextString();
                return DoubleAdapter.parseNumber(value) == 1;
            }
            return in.nextBoolean();
        }
    }

    public static class DoubleAdapter extends TypeAdapter<Number> {

        public static final DoubleAdapter instance = new DoubleAdapter();

        /**
         * Shared by the long and int subclasses and by the narrowed float and short adapters; a
         * null is written as the integer 0.
         */
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value != null ? value : 0);
        }

        /**
         * The strings "true" and "false" map to 1 and 0 in any letter case, and other strings go
         * to Double.parseDouble, so "2.5" gives 2.5. A NumberFormatException from nextDouble is
         * rewrapped as JsonSyntaxException so that Gson reports it as bad input.
         */
        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0d;
            }
            JsonToken type = in.peek();
            if (type == JsonToken.STRING) {
                String value = in.nextString();
                if ("true".equalsIgnoreCase(value)) {
                    return 1d;
                }
                else if ("false".equalsIgnoreCase(value)) {
                    return 0d;
                }
                return Double.parseDouble(value);
            }
            if (type == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1d : 0d;
            }
            try {
                return in.nextDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        /**
         * Tries int, then long cast down to int, then BigDecimal truncated to int. "42" gives 42,
         * "3000000000" wraps to -1294967296, and "2.9" gives 2.
         */
        public static int parseNumber(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException primitiveException) {
                try {
                    long longValue = Long.parseLong(s);
                    return (int) longValue;
                } catch (NumberFormatException longException) {
                    return new BigDecimal(s).intValue();
                }
            }
        }
    }

    /**
     * Keeps DoubleAdapter.write, but reads through Long.parseLong and nextLong instead of going
     * through double. A fractional value such as 1.5 therefore fails rather than being rounded.
     */
    public static class LongAdapter extends DoubleAdapter {

        public static final LongAdapter instance2 = new LongAdapter();

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0L;
            }
            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                if ("true".equalsIgnoreCase(value)) {
                    return 1L;
                }
                else if ("false".equalsIgnoreCase(value)) {
                    return 0L;
                }
                return Long.parseLong(value);
            }
            if (in.peek() == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1L : 0L;
            }
            try {
                return in.nextLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    /**
     * Like LongAdapter, except that strings go through parseNumber: the string "2.9" reads as 2,
     * while a JSON number 2.9 makes nextInt throw and fails as JsonSyntaxException.
     */
    public static class IntegerAdapter extends DoubleAdapter {

        public static final IntegerAdapter instance3 = new IntegerAdapter();

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                if ("true".equalsIgnoreCase(value)) {
                    return 1;
                }
                else if ("false".equalsIgnoreCase(value)) {
                    return 0;
                }
                return parseNumber(value);
            }
            if (in.peek() == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1 : 0;
            }
            try {
                return in.nextInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }
}
