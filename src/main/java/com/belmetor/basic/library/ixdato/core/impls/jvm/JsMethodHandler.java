/*
 * Wraps one reflected public method on a target object and calls it with a single argument from
 * JavaScript plus an optional callback. The stored parameter types, taken from a signature in
 * ArgUtils.getSignatures, decide how invoke converts the argument and whether a callback is passed
 * second. A callback is wrapped when the method expects ValueCallback or CompletionHandler instead
 * of the bridge callback. ArgUtils also supplies the signature list that ObjectRouter probes and
 * the JSON converters used here.
 */
package com.belmetor.basic.library.ixdato.core.impls.jvm;

import bridge.JsHandler;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsMethodHandler extends JsHandler {

    @NonNull
    public final Object target;

    @NonNull
    public final Method method;

    /**
     * Its size (0, 1 or 2) sets how many arguments invoke builds, so it must match the method's
     * own parameter count or method.invoke throws.
     */
    public final ArrayList<Class<?>> parameterTypes = new ArrayList<>();

    /**
     * 根据给定的类和方法名获取方法对象。
     *
     * @param cls  目标类的Class对象。
     * @param name 方法名称。
     * @param argv 方法参数类型数组。
     * @return 找到的方法对象，如果没有找到则返回null。
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... argv) {
        try {
            return cls.getMethod(name, argv); // 尝试根据名称和参数类型获取方法。
        } catch (NoSuchMethodException | SecurityException e) {
            return null; // 如果方法不存在或有安全限制，返回null。
        }
    }

    /**
     * 判断方法是否带有@JavascriptInterface注解。
     */
    public static boolean isJavascriptInterface(Method method) {
        return method != null
                && method.getAnnotation(JavascriptInterface.class) != null;
    }

    /**
     * 构造函数，用于初始化一个JsMethodHandler对象。
     *
     * @param target    目标对象，包含要调用的方法。
     * @param method    要调用的Java方法。
     * @param parameter 方法的参数类型。
     */
    public JsMethodHandler(@NonNull Object target,
                           @NonNull Method method,
                           Class<?>... parameter) {
        this.target = target; // 设置目标对象。
        this.method = method; // 设置要执行的方法。
        this.parameterTypes.addAll(Arrays.asList(parameter)); // 存储参数类型。
    }

    /**
     * 参数多于一个时，第二个参数为回调。
     */
    @Override
    public boolean hasCallback() {
        // Every two-element signature from getSignatures has a callback type in second position.
        return parameterTypes.size() > 1;
    }

    /**
     * 使用给定的参数和回调来调用目标方法。
     */
    @Override
    public Object invoke(Object arg, bridge.JsCallback<Object> callback) throws InvocationTargetException, IllegalAccessException {
        ArrayList<Object> arg2 = new ArrayList<>();

        // Converts by declared type: for String, a Map {"k":1} becomes "{\"k\":1}" and null
        // becomes ""; for JSONObject, the text "oops" becomes an empty object; for Object, the
        // value, including null, passes through unchanged.
        if (parameterTypes.size() > 0) {
            Class<?> valdArgTp = parameterTypes.get(0);
            if (valdArgTp == String.class) {
                arg2.add(ArgUtils.toJsonString(arg));
            } else if (valdArgTp != Object.class) {
                if (valdArgTp == JSONObject.class) {
                    arg2.add(ArgUtils.toJsonObject(arg));
                } else if (valdArgTp == JSONArray.class) {
                    arg = ArgUtils.toJsonArray(arg);
                    arg2.add(arg);
                } else {
                    // Any first parameter type other than the four handled ones receives null.
                    arg2.add(null);
                }
            } else {
                arg2.add(arg);
            }
        }

        if (parameterTypes.size() > 1) {
            // With a null callback, the method receives null in this position.
            arg2.add(ArgUtils.wrapCallback(callback, parameterTypes.get(1)));
        }

        // A method with no parameters is invoked with an empty array.
        final Object res = invokeTarget(arg2.toArray());

        return res;
    }

    @Override
    public Object invoke(Object arg) throws InvocationTargetException, IllegalAccessException {
        // For a two-parameter method, the target receives null as its callback.
        return invoke(arg, null);
    }

    public final Object invokeTarget(Object... args) throws InvocationTargetException, IllegalAccessException {
        // Access is set on every call. Exceptions thrown by the target arrive wrapped in
        // InvocationTargetException.
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * ArgUtils类提供了一系列方法来处理和转换JavaScript回调和JSON对象/数组。
     */
    public static class ArgUtils {

        // 缓存常用签名，避免重复创建，提高性能。
        public static List<Class<?>[]> signatureCache;

        /**
         * 封装回调，使其能够被正确处理。
         */
        public static Object wrapCallback(bridge.JsCallback<Object> callback, Class<?> cbClazz) {
            // 如果传入的回调不是目标类型，且目标类型是已知的回调类型，则进行包装。
            if (!cbClazz.isInstance(callback) && callback != null && callbackTypes.contains(cbClazz)) {
                return CallbackWrapper.wrap(callback); // 使用包装器包装回调。
            }
            return callback; // 返回原始回调。
        }

        /**
         * 将对象转换为JSONObject。
         */
        public static JSONObject toJsonObject(Object arg) {
            if (arg == null || arg == JSONObject.NULL) {
                return new JSONObject(); // 如果参数为空或为JSONObject.NULL，则返回空的JSONObject。
            } else if (arg instanceof JSONObject) {
                return (JSONObject) arg; // 如果已经是JSONObject，则直接返回。
            } else {
                try {
                    // Text that is not a JSON object, such as "[1]", yields an empty object rather
                    // than an error.
                    return new JSONObject(arg.toString());
                } catch (JSONException e) {
                    return new JSONObject();
                } // 否则，尝试将其字符串表示转换为JSONObject。
            }
        }

        /**
         * 将对象转换为JSONArray。
         */
        public static JSONArray toJsonArray(Object arg) {
            if (arg == null || arg == JSONObject.NULL) {
                return new JSONArray(); // 如果参数为空或为JSONObject.NULL，则返回空的JSONArray。
            } else if (arg instanceof JSONArray) {
                return (JSONArray) arg; // 如果已经是JSONArray，则直接返回。
            } else {
                try {
                    // Text that is not a JSON array, such as "{}", yields an empty array.
                    return new JSONArray(arg.toString());
                } catch (JSONException e) {
                    return new JSONArray();
                } // 否则，尝试将其字符串表示转换为JSONArray。
            }
        }

        /**
         * 将对象转换为JSON字符串。
         */
        public static String toJsonString(Object arg) {
            if (arg == null) {
                // The target therefore cannot tell a null argument from an empty string.
                return ""; // 如果参数为空，则返回空字符串。
            } else if (arg instanceof Map || arg instanceof Collection || arg.getClass().isArray()) {
                // 如果参数是Map、Collection或数组，则使用JSONObject.wrap进行包装，然后返回其字符串表示。
                return String.valueOf(JSONObject.wrap(arg));
            }
            return String.valueOf(arg); // 否则，返回参数的字符串表示。
        }

        /**
         * 定义一个列表，包含支持的回调类型。
         */
        public static Collection<Class<?>> callbackTypes = Arrays.asList(
                bridge.JsCallback.class,
                ValueCallback.class, wendu.dsbridge.CompletionHandler.class
        );

        /**
         * 构建用于反射调用的参数列表。
         */
        @NonNull
        public static List<Class<?>[]> getSignatures() {
            if (signatureCache != null) {
                // Callers get a read-only view, so the shared cached list cannot be changed
                // through the result.
                return Collections.unmodifiableList(signatureCache); // 如果缓存中有签名列表，则直接返回。
            }

            // Three signatures per callback type give nine, and the three single-argument forms
            // bring the total to twelve.
            List<Class<?>[]> paramTypes = new ArrayList<>();
            for (Class<?> callbackType : callbackTypes) {
                paramTypes.add(new Class[]{JSONObject.class, callbackType}); // 添加带有回调类型的签名。
                paramTypes.add(new Class[]{String.class, callbackType});
                paramTypes.add(new Class[]{Object.class, callbackType});
            }
            paramTypes.add(new Class[]{JSONObject.class}); // 添加不带回调类型的签名。
            paramTypes.add(new Class[]{String.class});
            paramTypes.add(new Class[]{Object.class});
            signatureCache = paramTypes; // 缓存签名列表。
            return Collections.unmodifiableList(paramTypes);
        }

        /**
         * 用于包装不同类型的回调，使得它们可以被统一处理。
         */
        public static class CallbackWrapper
                implements bridge.JsCallback<Object>, Consumer<Object>, CompletionHandler<Object>, ValueCallback<Object> {
            public final bridge.JsCallback<Object> callback;

            /**
             * 构造函数，接收一个回调对象作为参数。
             *
             * @param callback 回调，用于在方法调用完成后执行的操作。
             **/
            public CallbackWrapper(bridge.JsCallback<Object> callback) {
                this.callback = callback;
            }

            /**
             * 静态方法用于实例化CallbackWrapper。
             *
             * @param callback 回调，用于在方法调用完成后执行的操作。
             * @return 返回一个CallbackWrapper实例，如果传入的callback为null，则返回null。
             **/
            public static CallbackWrapper wrap(bridge.JsCallback<Object> callback) {
                // Returns null for a null callback instead of a wrapper.
                return callback == null ? null : new CallbackWrapper(callback);
            }

            /**
             * 实现ValueCallback接口的方法，当方法调用完成后，执行回调。
             *
             * @param value 方法调用的返回值。
             **/
            @Override
            public void onReceiveValue(Object value) {
                if (callback != null) {
                    callback.complete(value); // 调用完成后的回调
                }
            }

            /**
             * 实现Consumer接口的方法，当方法调用完成后，执行回调。
             *
             * @param value 方法调用的返回值。
             **/
            @Override
            public void accept(Object value) {
                if (callback != null) {
                    callback.complete(value); // 调用完成后的回调
                }
            }

            /**
             * 实现CompletionHandler接口的方法，当方法调用完成后，执行回调。
             *
             * @param retValue 方法调用的返回值。
             **/
            @Override
            public void complete(Object retValue) {
                if (callback != null) {
                    callback.complete(retValue); // 调用完成后的回调
                }
            }

            /**
             * 实现CompletionHandler接口的方法，当方法调用完成时，但不传递返回值。
             **/
            @Override
            public void complete() {
                if (callback != null) {
                    callback.complete(); // 调用完成后的回调
                }
            }

            @Override
            public void setProgressData(Object value) {
                if (callback != null) {
                    callback.setProgressData(value);
                }
            }
        }
    }
}
