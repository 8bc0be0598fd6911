/*
 * Builds JavaScript source text in one StringBuilder, mainly calls that hand JSON data to a named
 * page function. Values become JSON through JsonWriter2, which tracks open arrays and objects on a
 * Scope stack and writes through an Appender. PlainAppender copies text as is for raw JSON, and
 * SingleQuoteEscapingAppender escapes it so the JSON sits inside a single-quoted JS string
 * literal. Before each write, serialize estimates the output size with the estimate helpers and
 * grows the builder once. appendFunctionCall composes these pieces into a self-invoking wrapper,
 * and toString returns the finished script.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * print json to js function call
 */
public class JsStringer {

    /**
     * Wraps every quoted append, matching the escaping done by SingleQuoteEscapingAppender.
     */
    public static final char SINGLE_QUOTE = '\'';
    public static final char DOUBLE_QUOTE = '\"';
    /**
     * Shared output buffer: every append method and every Appender created here writes straight
     * into it, so text accumulates in call order.
     */
    public final StringBuilder builder;
    /**
     * Holds the estimate from the latest serialize call; it is 0 until something is serialized and
     * is only read by toString for the debug log.
     */
    public int evaluateCount = 0;

    public JsStringer() {
        this(new StringBuilder(96));
    }

    public JsStringer(int capacity) {
        this(new StringBuilder(capacity));
    }

    public JsStringer(StringBuilder builder) {
        // A null builder is replaced with a fresh one, so builder is never null.
        this.builder = builder == null ? new StringBuilder(96) : builder;
    }

    /**
     * append a js function call with the given arguments
     *
     * @param stringer    target stringer
     * @param funName     js function name
     * @param quotedValue function arguments
     */
    public static void appendCall(@NonNull JsStringer stringer, @NonNull String funName, Collection<Object> quotedValue) {
        // Same as appendFunctionCall with hasReturn false, so the wrapper evaluates to undefined.
        appendFunctionCall(stringer, funName, quotedValue, false);
    }

    public static void appendFunctionCall(@NonNull JsStringer stringer, @NonNull String funName, Collection<Object> quotedValue, boolean hasReturn) {
        // With no arguments the bare call funName() is written, with no wrapper, no if(fn) guard
        // and no trailing semicolon.
        if (quotedValue == null || quotedValue.isEmpty()) {
            stringer.appendRaw(funName).appendRaw("()");
        } else {
            int length = quotedValue.size();
            Iterator<Object> iterator = quotedValue.iterator();
            Object first = iterator.next();
            // A single Map or JSONObject is passed whole as one argument. Example with funName cb
            // and a map {a=1}: (function(){var data={"a":1};var fn=cb;if(fn){ fn(data)}})();
            if (length == 1 && (first instanceof Map || first instanceof JSONObject)) {
                stringer.appendRaw("(function(){").appendRaw("var data=").appendValue(first).appendRaw(";var fn=").appendRaw(funName).appendRaw(";if(fn){")
                        .appendRaw(hasReturn ? "return fn(data)" : " fn(data)")
                        .appendRaw("}").appendRaw("})();");
            } else {
                // Every other argument list, including a single non-map value, becomes a JSON
                // array in data and is spread into positional arguments. Example with cb and [1,
                // "a"]: (function(){var data=[1,"a"];var fn=cb;if(fn){ fn(data[0], data[1])}})();
                stringer.appendRaw("(function(){").appendRaw("var data=").appendCollectionRaw(quotedValue).appendRaw(";var fn=").appendRaw(funName).appendRaw(";if(fn){")
                        .appendRaw(hasReturn ? "return fn(" : " fn(");
                // One data[i] is written per element, comma-separated, so the call receives
                // exactly size() arguments.
                for (int i = 0; i < length; i++) {
                    if (i > 0) {
                        stringer.appendRaw(String.format(Locale.ENGLISH, ", data[%d]", i));
                    } else {
                        stringer.appendRaw("data[0]");
                    }
                }
                stringer.appendRaw(")}").appendRaw("})();");
            }
        }
    }

    /**
     * write single quote string surround by single quote
     */
    public JsStringer appendQuotedString(String quotedValue) {
        // Null becomes the bare JS literal null, which is the text of JSONObject.NULL, with no
        // quotes around it.
        if (quotedValue == null) {
            builder.append(JSONObject.NULL);
        } else {
            //string中含有单引号，要先转码
            EscapingAppender appender = new SingleQuoteEscapingAppender(builder);
            // The quotes go straight into the builder and only the body passes through the
            // appender, so the quotes themselves are not escaped. Example: it's becomes 'it\'s'.
            builder.append(SINGLE_QUOTE);
            appender.write(quotedValue);
            builder.append(SINGLE_QUOTE);
        }
        return this;
    }

    /**
     * append single quoted json string
     */
    public JsStringer appendQuotedCollection(Collection<?> value) {
        if (value == null) {
            builder.append(JSONObject.NULL);
        } else {
            // The opening quote is written before the writer's appender is created, so that
            // appender's length() starts at 0 and JsonWriter2.open accepts the root. The JSON then
            // passes through single-quote escaping, which escapes the backslashes that JsonWriter2
            // adds. Example: a string a"b yields '["a\\"b"]', a JS string whose value is the JSON
            // text ["a\"b"].
            builder.append(SINGLE_QUOTE);
            JsonWriter2 writer = new JsonWriter2(new SingleQuoteEscapingAppender(builder));
            serialize(writer, value);
            builder.append(SINGLE_QUOTE);
        }
        return this;
    }

    /**
     * append single quoted json string
     */
    public JsStringer appendQuotedObject(JSONObject value) {
        if (value == null) {
            builder.append(JSONObject.NULL);
        } else {
            // As in appendQuotedCollection: quote first, then the appender, so the writer starts
            // from an empty output.
            builder.append(SINGLE_QUOTE);
            JsonWriter2 writer = new JsonWriter2(new SingleQuoteEscapingAppender(builder));
            serialize(writer, value);
            builder.append(SINGLE_QUOTE);
        }
        return this;
    }

    /**
     * append single quoted json string
     */
    public JsStringer appendQuotedMap(Map<?, ?> value) {
        if (value == null) {
            builder.append(JSONObject.NULL);
        } else {
            // Same quote-then-appender order, so JsonWriter2 does not take the quote for an
            // earlier root.
            builder.append(SINGLE_QUOTE);
            JsonWriter2 writer = new JsonWriter2(new SingleQuoteEscapingAppender(builder));
            serialize(writer, value);
            builder.append(SINGLE_QUOTE);
        }
        return this;
    }

    /**
     * append single quoted json string
     */
    public JsStringer appendQuotedArray(JSONArray value) {
        if (value == null) {
            builder.append(JSONObject.NULL);
        } else {
            // Same quote-then-appender order as the other quoted forms.
            builder.append(SINGLE_QUOTE);
            JsonWriter2 writer = new JsonWriter2(new SingleQuoteEscapingAppender(builder));
            serialize(writer, value);
            builder.append(SINGLE_QUOTE);
        }
        return this;
    }

    /**
     * append json string to current stringer
     */
    public JsStringer appendCollectionRaw(@NonNull Collection<?> value) {
        // PlainAppender adds no escaping, so the JSON lands in the script as an expression. Its
        // length() is measured from the builder's current end, so earlier script text does not
        // count as a second root.
        JsonWriter2 writer = new JsonWriter2(new PlainAppender(builder));
        serialize(writer, value);
        return this;
    }

    /**
     * append json string to current stringer
     */
    public JsStringer appendObjectRaw(@NonNull JSONObject value) {
        // A null value matches no branch in serialize, so nothing is written apart from the
        // capacity reservation.
        JsonWriter2 writer = new JsonWriter2(new PlainAppender(builder));
        serialize(writer, value);
        return this;
    }

    /**
     * append json string to current stringer
     */
    public JsStringer appendMapRaw(@NonNull Map<?, ?> value) {
        JsonWriter2 writer = new JsonWriter2(new PlainAppender(builder));
        serialize(writer, value);
        return this;
    }

    /**
     * append json string to current stringer
     */
    public JsStringer appendArrayRaw(@NonNull JSONArray value) {
        JsonWriter2 writer = new JsonWriter2(new PlainAppender(builder));
        serialize(writer, value);
        return this;
    }

    /**
     * append raw
     */
    public JsStringer appendRaw(String value) {
        // No escaping is applied; a null String appends the four characters null, as StringBuilder
        // does.
        builder.append(value);
        return this;
    }


    /**
     * append raw double
     */
    public JsStringer appendDouble(double value) {
        // The double is boxed and formatted by JSONObject.numberToString, so 3.0 comes out as 3.
        return appendNumber(value);
    }

    /**
     * append raw float
     */
    public JsStringer appendFloat(float value) {
        return appendNumber(value);
    }

    /**
     * append raw number
     */
    public JsStringer appendNumber(Number value) {
        // If numberToString rejects the value with JSONException, the exception is dropped and
        // nothing is appended.
        try {
            return appendRaw(JSONObject.numberToString(value));
        } catch (JSONException ignored) {
        }
        return this;
    }

    /**
     * append raw int
     */
    public JsStringer appendInt(int i) {
        return appendRaw(Long.toString(i));
    }

    /**
     * append raw long
     */
    public JsStringer appendLong(long i) {
        return appendRaw(Long.toString(i));
    }

    /**
     * append raw boolean
     */
    public JsStringer appendBoolean(boolean i) {
        // Writes true or false unquoted.
        return appendRaw(String.valueOf(i));
    }


    /**
     * bind value to json
     */
    public JsStringer appendValue(@Nullable Object value) {
        // Each container type is written as unquoted JSON through the matching raw method.
        if (value instanceof Map) {
            return appendMapRaw((Map) value);
        } else if (value instanceof JSONObject) {
            return appendObjectRaw((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return appendArrayRaw((JSONArray) value);
        } else if (value instanceof Collection) {
            return appendCollectionRaw((Collection<?>) value);
        } else {
            // Other values go through JSONObject.wrap: results that are a JSONObject or JSONArray
            // are written as JSON, and numbers are formatted with numberToString.
            Object wrapped = JSONObject.wrap(value);
            if (wrapped instanceof JSONObject) {
                return appendObjectRaw((JSONObject) wrapped);
            } else if (wrapped instanceof JSONArray) {
                return appendArrayRaw((JSONArray) wrapped);
            } else if (wrapped instanceof Number) {
                try {
                    return appendRaw(JSONObject.numberToString((Number) wrapped));
                } catch (JSONException ignored) {
                }
            }
            // Everything else, including a String, is appended as String.valueOf(wrapped) with no
            // quotes, so a String argument becomes raw script text; null wraps to JSONObject.NULL
            // and prints as null.
            return appendRaw(String.valueOf(wrapped));
        }
    }

    /**
     * Returns the builder's current length plus an estimate of what value will add, rounded up to
     * 4096-char blocks for mid-sized and large results.
     */
    public final int calculateCapacity(Object value) {
        int size = builder.length();
        if (value instanceof Map) {
            size += JsonWriter2.estimateMapSize((Map) value, 0, 2);
        } else if (value instanceof JSONObject) {
            size += JsonWriter2.estimateObjectSize((JSONObject) value, 0, 2);
        } else if (value instanceof JSONArray) {
            size += JsonWriter2.estimateArraySize((JSONArray) value, 0, 2);
        } else if (value instanceof Collection) {
            size += JsonWriter2.estimateCollectionSize((Collection<?>) value, 0, 2);
        } else if (value instanceof CharSequence) {
            size += ((CharSequence) value).length();
        } else {
            // Any value that is not a container or CharSequence is counted as 8 chars.
            size += 8;
        }
        // Mid-sized totals get 20% headroom and round up to a multiple of 4096. Example: 10000
        // gives (10000+2000+4095)/4096 = 3 blocks, so 12288. Totals of 4096 or less, and exactly
        // 500*1024, are returned unchanged.
        if (size < 500 * 1024 && size > 4096) {
            int framesCount = (size + size / 5 + 4096 - 1) / 4096;
            //flexible length
            size = framesCount * 4096;
        } else if (size > 500 * 1024) {
            // Large totals get 25 extra blocks and then truncate to a block. Example: 600000 gives
            // (600000+102400)/4096 = 171 blocks, so 700416.
            int framesCount = (size + 25 * 4096) / 4096;
            //flexible length
            size = framesCount * 4096;
        }
        return size;
    }

    public final void serialize(JsonWriter2 writer, Object value) {
        //预估长度，减少buffer扩容
        evaluateCount = calculateCapacity(value);
        // One ensureCapacity call before writing replaces repeated growth while the builder fills.
        builder.ensureCapacity(evaluateCount);
        try {
            // Only the four container types are written, and any other value leaves the builder
            // untouched. A JSONException raised mid-write is printed, and the text written before
            // it stays in the builder.
            if (value instanceof JSONObject) {
                JsonWriter2.writeObject(writer, (JSONObject) value);
            } else if (value instanceof JSONArray) {
                JsonWriter2.writeArray(writer, (JSONArray) value);
            } else if (value instanceof Map) {
                JsonWriter2.writeMap(writer, (Map) value);
            } else if (value instanceof Collection) {
                JsonWriter2.writeCollection(writer, (Collection) value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Every call logs length, capacity and the last estimate, which shows how close the
        // estimate came.
        Logger.debug("JsStringer", "JsStringer length: " + builder.length() + " capacity:"
                + builder.capacity() + " evaluate:" + evaluateCount);
        return builder.toString();
    }

    /**
     * Sink used by JsonWriter2. Implementations differ only in whether characters are escaped on
     * their way into the shared builder.
     */
    public interface Appender {
        /**
         * 写入字符
         *
         * @param c 原始字符
         * @return this
         */
        Appender append(char c);

        /**
         * 写入字符串
         *
         * @param string 原始字符串
         * @return this
         */
        Appender write(String string);

        /**
         * 返回已写入的长度
         *
         * @return 已转码写入的长度。
         * 因为转码后会扩充，不能使用原字符串长度。
         */
        int length();

        /**
         * To json value.
         */
        Appender writeValue(Object value);

        /**
         * To boolean.
         */
        Appender writeBoolean(boolean b);
    }

    /**
     * Routes every char through appendEscaped, so a subclass decides which characters get a
     * backslash.
     */
    public abstract static class EscapingAppender implements Appender {
        public final StringBuilder builder;
        public final int startLength;

        public EscapingAppender(StringBuilder builder) {
            this.builder = builder;
            // Records the builder length at creation, so length() counts only what this appender
            // added.
            startLength = builder.length();
        }

        @Override
        public Appender append(char c) {
            appendEscaped(c, builder);
            return this;
        }

        @Override
        public Appender write(String string) {
            // Null or empty input skips escaping; StringBuilder appends the text null for a null
            // String.
            if (string == null || string.length() == 0) {
                builder.append(string);
            } else {
                // Reserves at least the unescaped length, since escaping can only add chars.
                builder.ensureCapacity(builder.length() + string.length());
                escapeString(string, builder);
            }
            return this;
        }

        @Override
        public int length() {
            return builder.length() - startLength;
        }

        @Override
        public Appender writeValue(Object value) {
            // Values are rendered with String.valueOf and then escaped like any other text.
            return write(String.valueOf(value));
        }

        @Override
        public Appender writeBoolean(boolean b) {
            return write(String.valueOf(b));
        }

        /**
         * escape.
         */
        public void escapeString(String string, StringBuilder builder) {
            for (int i = 0, size = string.length(); i < size; i++) {
                appendEscaped(string.charAt(i), builder);
            }
        }

        /**
         * 追加转义
         */
        public abstract void appendEscaped(char c, StringBuilder builder);
    }

    /**
     * Escapes text for the inside of a single-quoted JS literal, so a double quote passes through
     * unchanged.
     */
    public static class SingleQuoteEscapingAppender extends EscapingAppender {

        public SingleQuoteEscapingAppender(StringBuilder builder) {
            super(builder);
        }

        @Override
        public void appendEscaped(char c, StringBuilder builder) {
            escapeSingleQuoteChar(c, builder);
        }

        /**
         * 转码 字符,只编码只有单引号包裹的特殊字符。
         *
         * @param c       char
         * @param builder string builder
         */
        public static void escapeSingleQuoteChar(char c, StringBuilder builder) {
            switch (c) {
                case '\'':
                case '\\':
                    builder.append('\\');
                    builder.append(c);
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                default:
                    if (c <= 0x1F) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
    }

    /**
     * Follows the single-quote rules but for double-quoted literals, so " is escaped and ' passes
     * through.
     */
    public static class DoubleQuoteEscapingAppender extends EscapingAppender {

        public DoubleQuoteEscapingAppender(StringBuilder builder) {
            super(builder);
        }

        @Override
        public void appendEscaped(char c, StringBuilder builder) {
            escapeDoubleQuoteChar(c, builder);
        }

        /**
         * 转码 字符,只编码只有双引号包裹的特殊字符。
         */
        public static void escapeDoubleQuoteChar(char c, StringBuilder builder) {
            switch (c) {
                case '\"':
                case '\\':
                    builder.append('\\');
                    builder.append(c);
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                default:
                    if (c <= 0x1F) {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
    }

    /**
     * Writes straight into the builder without escaping, for JSON that is emitted as a bare JS
     * expression.
     */
    public static class PlainAppender implements Appender {
        public final StringBuilder builder;
        public final int startLength;

        public PlainAppender(StringBuilder builder) {
            this.builder = builder;
            startLength = builder.length();
        }

        @Override
        public Appender append(char c) {
            builder.append(c);
            return this;
        }

        @Override
        public Appender write(String string) {
            builder.append(string);
            return this;
        }

        @Override
        public int length() {
            return builder.length() - startLength;
        }

        @Override
        public Appender writeValue(Object value) {
            return write(String.valueOf(value));
        }

        @Override
        public Appender writeBoolean(boolean b) {
            builder.append(b);
            return this;
        }
    }

    /**
     * Streaming JSON writer. A stack of Scope values tracks each open array or object, and
     * beforeName and beforeValue consult its top to insert commas and colons or to reject output
     * in the wrong place.
     */
    public static class JsonWriter2 {

        /**
         * The innermost open container is the last element, and the stack is empty outside any
         * container.
         */
        public final List<JsonWriter2.Scope> stack = new ArrayList<Scope>();
        /**
         * Always null here, so newline() writes nothing and a key is followed by a bare colon,
         * which gives compact output such as {"a":1,"b":[2,3]}.
         */
        public final String indent = null;
        public final Appender out;

        public enum Scope {
            /**
             * An array with no elements requires no separators or newline before it is closed.
             */
            EMPTY_ARRAY,

            /**
             * A array with at least one value requires a comma and newline before the next element.
             */
            NONEMPTY_ARRAY,

            /**
             * An object with no name/value pairs requires no separators or newline before it is
             * closed.
             */
            EMPTY_OBJECT,

            /**
             * An object whose most recent element is a key. The next element must be a value.
             */
            DANGLING_KEY,

            /**
             * An object with at least one name/value pair requires a comma and newline before the next
             * element.
             */
            NONEMPTY_OBJECT,

            /**
             * A special scope that needs no separator before a value.
             */
            NULL,
        }

        public JsonWriter2(Appender out) {
            this.out = out;
        }

        /**
         * Refuses a new root when the stack is empty but the appender already holds text, which is
         * why callers create a fresh appender for each value. Otherwise it writes the separator
         * the parent scope needs, pushes the empty scope and writes the bracket.
         */
        public JsonWriter2 open(JsonWriter2.Scope empty, String openBracket) throws JSONException {
            if (this.stack.isEmpty() && this.out.length() > 0) {
                throw new JSONException("Nesting problem: multiple top-level roots");
            } else {
                this.beforeValue();
                this.stack.add(empty);
                this.out.write(openBracket);
                return this;
            }
        }

        /**
         * Only the scope on top of the stack can be closed, so closing an array while an object is
         * innermost throws.
         */
        public JsonWriter2 close(JsonWriter2.Scope empty, JsonWriter2.Scope nonempty, String closeBracket) throws JSONException {
            JsonWriter2.Scope context = this.peek();
            if (context != nonempty && context != empty) {
                throw new JSONException("Nesting problem");
            } else {
                this.stack.remove(this.stack.size() - 1);
                if (context == nonempty) {
                    this.newline();
                }

                this.out.write(closeBracket);
                return this;
            }
        }

        /**
         * An empty stack means no container is open, which is reported as a nesting error.
         */
        public final JsonWriter2.Scope peek() throws JSONException {
            if (this.stack.isEmpty()) {
                throw new JSONException("Nesting problem");
            } else {
                return this.stack.get(this.stack.size() - 1);
            }
        }

        /**
         * Changes the innermost container's state without a push or pop. It needs a non-empty
         * stack, and each caller has just peeked.
         */
        public final void replaceTop(JsonWriter2.Scope topOfStack) {
            this.stack.set(this.stack.size() - 1, topOfStack);
        }

        public JsonWriter2 beginArray() throws JSONException {
            return this.open(JsonWriter2.Scope.EMPTY_ARRAY, "[");
        }

        public JsonWriter2 endArray() throws JSONException {
            return this.close(JsonWriter2.Scope.EMPTY_ARRAY, JsonWriter2.Scope.NONEMPTY_ARRAY, "]");
        }

        public JsonWriter2 beginObject() throws JSONException {
            return this.open(JsonWriter2.Scope.EMPTY_OBJECT, "{");
        }

        public JsonWriter2 endObject() throws JSONException {
            return this.close(JsonWriter2.Scope.EMPTY_OBJECT, JsonWriter2.Scope.NONEMPTY_OBJECT, "}");
        }

        public final void newline() {
            if (this.indent != null) {
                this.out.write("\n");

                for (int i = 0; i < this.stack.size(); ++i) {
                    this.out.write(this.indent);
                }

            }
        }

        /**
         * Only valid directly inside an object with no pending key. beforeName writes the comma
         * before the second and later pairs and marks DANGLING_KEY, so the next value gets the
         * colon.
         */
        public JsonWriter2 name(String name) throws JSONException {
            if (name == null) {
                throw new JSONException("Names must be non-null");
            } else {
                this.beforeName();
                this.writeString(name);
                return this;
            }
        }

        /**
         * Containers recurse into the static write helpers, which open a nested scope; scalars
         * call beforeValue first to get their separator.
         */
        public JsonWriter2 value(Object value) throws JSONException {
            if (this.stack.isEmpty()) {
                throw new JSONException("Nesting problem");
            } else if (value instanceof JSONArray) {
                writeArray(this, (JSONArray) value);
                return this;
            } else if (value instanceof JSONObject) {
                writeObject(this, (JSONObject) value);
                return this;
            } else if (value instanceof Collection) {
                writeCollection(this, (Collection) value);
                return this;
            } else if (value instanceof Map) {
                writeMap(this, (Map) value);
                return this;
            } else {
                this.beforeValue();
                // null, Boolean and JSONObject.NULL print as the bare literals null, true or
                // false.
                if (value == null || value instanceof Boolean || value == JSONObject.NULL) {
                    this.out.writeValue(value);
                } else if (value instanceof Number) {
                    // Numbers are formatted by numberToString, and a JSONException it throws
                    // leaves this method.
                    this.out.write(JSONObject.numberToString((Number) value));
                } else {
                    // Any other object is written as a quoted JSON string of its toString().
                    this.writeString(value.toString());
                }
                return this;
            }
        }

        public JsonWriter2 valueLong(long value) throws JSONException {
            if (this.stack.isEmpty()) {
                throw new JSONException("Nesting problem");
            } else {
                this.beforeValue();
                // The long goes through String.valueOf, so it prints as plain digits.
                this.out.writeValue(value);
                return this;
            }
        }

        public JsonWriter2 valueDouble(double value) throws JSONException {
            if (this.stack.isEmpty()) {
                throw new JSONException("Nesting problem");
            } else {
                this.beforeValue();
                this.out.write(JSONObject.numberToString(value));
                return this;
            }
        }

        public JsonWriter2 valueBoolean(boolean value) throws JSONException {
            if (this.stack.isEmpty()) {
                throw new JSONException("Nesting problem");
            } else {
                this.beforeValue();
                this.out.writeBoolean(value);
                return this;
            }
        }

        public final void beforeName() throws JSONException {
            JsonWriter2.Scope context = this.peek();
            // The first pair needs no comma; any scope other than an object throws.
            if (context == JsonWriter2.Scope.NONEMPTY_OBJECT) {
                this.out.append(',');
            } else if (context != JsonWriter2.Scope.EMPTY_OBJECT) {
                throw new JSONException("Nesting problem");
            }

            this.newline();
            this.replaceTop(JsonWriter2.Scope.DANGLING_KEY);
        }

        /**
         * 转义JS字符
         */
        public final void writeString(String value) {
            // Writes value as a JSON string literal. Through an escaping appender, each backslash
            // added here is escaped again.
            out.write("\"");
            for (int i = 0, size = value.length(); i < size; i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '\"':
                    case '\\':
                    // The forward slash is escaped as well, so a/b is written as "a\/b".
                    case '/':
                        out.append('\\').append(c);
                        break;
                    case '\t':
                        out.write("\\t");
                        break;
                    case '\b':
                        out.write("\\b");
                        break;
                    case '\n':
                        out.write("\\n");
                        break;
                    case '\r':
                        out.write("\\r");
                        break;
                    case '\f':
                        out.write("\\f");
                        break;
                    default:
                        if (c <= 0x1F) {
                            out.write(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                        break;
                }
            }
            out.write("\"");
        }

        /**
         * Example for [1,2]: the first value turns EMPTY_ARRAY into NONEMPTY_ARRAY with no comma,
         * and the second writes the comma. After a key it writes the colon and moves the object to
         * NONEMPTY_OBJECT. With an empty stack nothing is written, which lets a root container
         * open; in an object with no pending key it throws.
         */
        public final void beforeValue() throws JSONException {
            if (!this.stack.isEmpty()) {
                JsonWriter2.Scope context = this.peek();
                if (context == JsonWriter2.Scope.EMPTY_ARRAY) {
                    this.replaceTop(JsonWriter2.Scope.NONEMPTY_ARRAY);
                    this.newline();
                } else if (context == JsonWriter2.Scope.NONEMPTY_ARRAY) {
                    this.out.append(',');
                    this.newline();
                } else if (context == JsonWriter2.Scope.DANGLING_KEY) {
                    this.out.write(this.indent == null ? ":" : ": ");
                    this.replaceTop(JsonWriter2.Scope.NONEMPTY_OBJECT);
                } else if (context != JsonWriter2.Scope.NULL) {
                    throw new JSONException("Nesting problem");
                }
            }
        }

        public static void writeCollection(JsonWriter2 writer, Collection<?> collection) throws JSONException {
            writer.beginArray();
            for (Object obj : collection) {
                writer.value(obj);
            }
            writer.endArray();
        }

        public static void writeMap(JsonWriter2 writer, Map<?, ?> map) throws JSONException {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Null entries are skipped, and keys pass through String.valueOf, so a null key is
                // written as "null".
                if (entry != null) {
                    writer.name(String.valueOf(entry.getKey())).value(entry.getValue());
                }
            }
            writer.endObject();
        }

        public static void writeArray(JsonWriter2 writer, JSONArray array) throws JSONException {
            writer.beginArray();
            for (int i = 0; i < array.length(); ++i) {
                writer.value(array.get(i));
            }

            writer.endArray();
        }

        public static void writeObject(JsonWriter2 writer, JSONObject object) throws JSONException {
            writer.beginObject();
            Iterator<String> keys = object.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                writer.name(key).value(value);
            }
            writer.endObject();
        }

        /**
         * Counts 2 for the brackets plus each element's estimate. The depth passed down grows so
         * that nesting beyond maxDepth is cut off in estimateValueSize.
         */
        public static int estimateCollectionSize(Collection<?> collection, int depth, int maxDepth) {
            int size = 2;
            int current = depth + 1;
            for (Object object : collection) {
                size += estimateValueSize(object, current, maxDepth);
            }
            return size;
        }

        public static int estimateMapSize(Map<?, ?> map, int depth, int maxDepth) {
            int size = 2;
            int current = depth + 1;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry != null) {
                    String name = String.valueOf(entry.getKey());
                    Object value = entry.getValue();
                    // Each entry counts its key length plus 4 for the surrounding punctuation,
                    // plus the value's estimate.
                    size += (name.length() + 4) + estimateValueSize(value, current, maxDepth);
                }
            }

            return size;
        }

        public static int estimateArraySize(JSONArray array, int depth, int maxDepth) {
            int size = 2;
            int current = depth + 1;
            for (int i = 0; i < array.length(); ++i) {
                size += estimateValueSize(array.opt(i), current, maxDepth);
            }
            return size;
        }

        public static int estimateObjectSize(JSONObject object, int depth, int maxDepth) {
            int size = 2;
            ++depth;
            Iterator<String> keyIt = object.keys();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                Object value = object.opt(key);
                size += (key.length() + 4) + estimateValueSize(value, depth, maxDepth);
            }
            return size;
        }

        /**
         * Depth grows by two per nesting level, once here and once in the container helper. From
         * calculateCapacity's depth 0 and maxDepth 2, the root's child containers are walked at
         * depth 2. Their own child containers reach depth 4 and are counted flat: 10 for a Map or
         * Collection, 2050 for a JSONObject or JSONArray.
         */
        public static int estimateValueSize(Object obj, int currentDepth, int maxDepth) {
            currentDepth++;
            int size = 10;
            if (obj instanceof Collection) {
                if (currentDepth > maxDepth)
                    return size;
                size = estimateCollectionSize((Collection) obj, currentDepth, maxDepth) + 2;
            } else if (obj instanceof Map) {
                if (currentDepth > maxDepth)
                    return size;
                size = estimateMapSize((Map) obj, currentDepth, maxDepth) + 2;
            } else if (obj instanceof String) {
                // Example: "abc" counts 2+3 from estimateStringLength plus 5, giving 10.
                size = estimateStringLength((String) obj) + 3 + 2;
            } else if (obj instanceof JSONObject) {
                if (currentDepth > maxDepth)
                    return 2 + 2048;
                size = estimateObjectSize((JSONObject) obj, currentDepth, maxDepth) + 2;
            } else if (obj instanceof JSONArray) {
                if (currentDepth > maxDepth)
                    return 2 + 2048;
                size = estimateArraySize((JSONArray) obj, currentDepth, maxDepth) + 2;
            } else {
                // Other scalars count their text length plus 4, so 42 gives 6 and null gives 8.
                size = String.valueOf(obj).length() + 2 + 2;
            }
            return size;
        }

        public static int estimateStringLength(String string) {
            //基础长度为前后各一个引号
            int length = 2 + string.length();
            //检测特殊字符数量
            if (string.length() > 4096) {
                // Special chars are counted only for strings over 4096 chars; shorter strings
                // count just their length plus two quotes.
                for (int i = 0, size = string.length(); i < size; i++) {
                    char c = string.charAt(i);
                    // Each ", /, newline, CR or tab adds 2, and each ' or backslash adds 1.
                    switch (c) {
                        case '\"':
                        case '/':
                        case '\n':
                        case '\r':
                        case '\t':
                            length += 2;
                            break;
                        case '\'':
                        case '\\':
                            length++;
                            break;
                        default:
                            break;
                    }
                }
            }
            return length;
        }

    }

}
