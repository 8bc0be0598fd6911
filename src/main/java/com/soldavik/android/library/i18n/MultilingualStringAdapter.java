/*
 * Lets Gson read and write LocalizedText as a plain JSON object by going through its org.json
 * JSONObject of values. serialize copies each key across and hands each value to the Gson context
 * by its runtime class. deserialize reparses the element's text into a new JSONObject and wraps
 * it.
 */
package com.soldavik.android.library.i18n;

import app.locale.LocalizedText;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MultilingualStringAdapter implements JsonSerializer<LocalizedText>, JsonDeserializer<LocalizedText> {

    public static MultilingualStringAdapter instance = new MultilingualStringAdapter();

    @Override
    public JsonElement serialize(LocalizedText value, Type theType, JsonSerializationContext context)
    {
        if (value == null || context == null)
            return null;
        JSONObject json = value.getValues();
        if (json == null)
            return null;
        JsonObject object = new JsonObject();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object fieldValue = json.opt(key);
            // Null and JSONObject.NULL values both come out as JSON null, because JsonObject.add
            // stores a null element as JsonNull.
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
    public LocalizedText deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        try {
            if (jsonElement == null)
                return null;
            // An element that is not a JSON object, such as an array or a string, fails to parse
            // here and is rethrown as JsonParseException.
            JSONObject jsonObject = new JSONObject(jsonElement.toString());
            return new LocalizedText(jsonObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
            throw new JsonParseException(e);
        }
    }
}
