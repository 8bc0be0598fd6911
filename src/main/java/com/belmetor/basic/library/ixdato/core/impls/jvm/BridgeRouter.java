/*
 * Resolves a method name coming from JavaScript to a JsHandler that can call into Java. asRouter
 * passes existing routers through and wraps any other object in an ObjectRouter. An ObjectRouter
 * probes the object's public methods marked @JavascriptInterface against a fixed list of parameter
 * signatures and caches the JsMethodHandler it builds. A CompositeRouter asks its routers in
 * insertion order and caches the first handler found for each name. Adding routers clears that
 * cache so later lookups run again against the new list.
 */
package com.belmetor.basic.library.ixdato.core.impls.jvm;

import bridge.JsHandler;
import bridge.JsRouter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BridgeRouter extends JsRouter {

    /**
     * 获取router
     */
    public static JsRouter asRouter(Object anyRouter) {
        // Existing routers, including a CompositeRouter, are returned unchanged, so composites can
        // nest; a null argument becomes an ObjectRouter whose findHandler always returns null.
        if (anyRouter instanceof JsRouter) {
            return (JsRouter) anyRouter;
        }
        return new ObjectRouter(anyRouter);
    }

    /**
     * The argument order sets lookup priority, and null entries are skipped by addRouters.
     */
    public static CompositeRouter of(Object... subRouters) {
        return new CompositeRouter().addRouters(subRouters);
    }

    public static class CompositeRouter extends JsRouter {

        /**
         * Lookups walk this list in insertion order and the first router that returns a handler
         * wins.
         */
        public final List<JsRouter> routers = new CopyOnWriteArrayList<>();

        /**
         * Only successful lookups are stored, so a name no router resolves is searched again on
         * every call.
         */
        public final Map<String, JsHandler> routeCache = new HashMap<>();

        @Nullable
        @Override
        public JsHandler findHandler(String methodName) {
            if (routers.isEmpty() || TextUtils.isEmpty(methodName)) {
                return null;
            }
            final JsHandler existHandler = routeCache.get(methodName);
            if (existHandler != null) {
                return existHandler;
            }
            JsHandler jsHandler = null;
            // If routers A and B both resolve "share", A's handler is returned and cached, and B
            // is never asked for that name again until the cache is cleared.
            for (JsRouter invocation : routers) {
                jsHandler = invocation.findHandler(methodName);
                if (jsHandler != null) {
                    routeCache.put(methodName, jsHandler);
                    break;
                }
            }

            return jsHandler;
        }

        /**
         * After reset, findHandler returns null for every name until routers are added again.
         */
        public void reset() {
            routeCache.clear();
            routers.clear();
        }

        /**
         * 添加router
         */
        public CompositeRouter addRouters(Object... routers) {
            if (routers == null || routers.length <= 0) {
                return this;
            }

            for (Object router : routers) {
                if (router == null) {
                    continue;
                }
                this.routers.add(BridgeRouter.asRouter(router));
            }

            // Clearing after the additions drops handlers resolved against the old list.
            routeCache.clear();

            return this;
        }
    }

    public static class ObjectRouter extends BridgeRouter {

        public final Object target;

        public final Map<String, JsMethodHandler> methodCache = new HashMap<>();

        /**
         * Maps a name seen from JavaScript to the Java method name to look up; registerAnnotated
         * fills it with identity entries, and a name absent from this map is still looked up
         * directly.
         */
        public final Map<String, String> aliases = new HashMap<>();

        public ObjectRouter(Object target) {
            this.target = target;

            this.registerAnnotated(target);
        }

        @Nullable
        @Override
        public JsMethodHandler findHandler(String methodName) {
            if (target == null || TextUtils.isEmpty(methodName)) {
                return null;
            }

            //alias
            final boolean aliasExist = aliases.containsKey(methodName);
            if (aliasExist) {
                methodName = aliases.get(methodName);
            }

            if (TextUtils.isEmpty(methodName)) {
                return null;
            }

            final JsMethodHandler existHandler = methodCache.get(methodName);
            if (existHandler != null) {
                return existHandler;
            }

            JsMethodHandler handler = null;
            final Class<?> anyClz = target.getClass();
            // Signatures are tried in getSignatures order: two-parameter callback forms first,
            // then single-argument forms. If both foo(String) and foo(String, CompletionHandler)
            // are annotated, the two-parameter form is found first and wins.
            for (Class<?>[] typeArr : JsMethodHandler.ArgUtils.getSignatures()) {
                // getMethod only sees public methods, including inherited ones, and returns null
                // here when none matches.
                final Method method = JsMethodHandler.findMethod(anyClz, methodName, typeArr);
                if (JsMethodHandler.isJavascriptInterface(method)) {
                    handler = new JsMethodHandler(target, method, typeArr);
                    break;
                }
            }

            //cache
            if (handler != null) {
                methodCache.put(methodName, handler);
            }

            return handler;
        }

        /**
         * Runs from the constructor. Overloaded annotated methods share one name, so they collapse
         * into a single alias entry.
         */
        public final void registerAnnotated(Object webApi) {

            if (webApi == null) {
                return;
            }

            Method[] methods = new Method[0];
            final Class<?> curClz = webApi.getClass();

            try {
                // If a SecurityException is thrown, the array stays empty and no aliases are
                // registered.
                methods = curClz.getMethods();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            for (Method method : methods) {
                if (JsMethodHandler.isJavascriptInterface(method)) {
                    String name = method.getName();

                    // 存储注解方法
                    aliases.put(name, name);
                }
            }
        }

        public Object getTarget() {
            return target;
        }
    }

}
