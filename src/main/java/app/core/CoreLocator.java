/*
 * Resolves the shared PlatformBridge through an ordered chain of suppliers. getCore first asks the
 * single override supplier, which setSupplier sets directly or setCore sets by wrapping a fixed
 * instance. It then falls back to the registered list, whose first entry, added in the static
 * initializer, finds a core by reflection and caches it. A per-thread flag makes a supplier that
 * calls getCore again during resolution throw IllegalStateException instead of recursing.
 * GameCore's constructor installs its own override, so once that singleton exists it takes
 * priority over the reflective path.
 */
package app.core;

import androidx.core.util.Supplier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * CoreLocator
 * Provide the GameCore instance for different condition
 */
public final class CoreLocator {

    static {
        SupplierRegistry.addSupplier(new ReflectiveCoreSupplier());
    }

    public static PlatformBridge getCore() {
        return SupplierRegistry.resolve();
    }

    public static void setCore(PlatformBridge core) {
        SupplierRegistry.setConstant(core);
    }

    public static void setSupplier(Supplier<PlatformBridge> supplier) {
        SupplierRegistry.setSupplierOverride(supplier);
    }

    public static final class SupplierRegistry {

        public static LinkedList<Supplier<PlatformBridge>> suppliers = new LinkedList<>();
        public static Supplier<PlatformBridge> supplier;

        // Guards against re-entrant resolution on the same thread
        public static final ThreadLocal<Boolean> resolving = new ThreadLocal<>();

        public static void addSupplier(Supplier<PlatformBridge> supplier) {
            suppliers.add(supplier);
        }

        public static void setSupplierOverride(Supplier<PlatformBridge> override) {
            supplier = override;
        }

        /**
         * A null core gives a null wrapper, which clears any earlier override instead of
         * installing a supplier that returns null.
         */
        public static void setConstant(PlatformBridge core) {
            supplier = ConstantSupplier.wrap(core);
        }

        public static PlatformBridge resolve() {
            // The flag is true only between the set below and one of the two resets, so a nested
            // call from inside a supplier's get on the same thread reaches this throw.
            if (resolving.get() != null && resolving.get()) {
                throw new IllegalStateException("nested calls");
            }
            resolving.set(true);
            PlatformBridge result = null;
            // The override is tried first; when it is missing or returns null, resolution falls
            // through to the list.
            if (supplier != null) {
                result = supplier.get();
            }
            if (result != null) {
                resolving.set(false);
                return result;
            }

            // Suppliers are tried in insertion order, skipping null entries and null results; the
            // first non-null core ends the search, and null is returned if none produces one.
            for (Supplier<PlatformBridge> sup : suppliers) {
                PlatformBridge core = null;
                if (sup != null) {
                    core = sup.get();
                }
                if (core != null) {
                    result = core;
                    break;
                }
            }
            resolving.set(false);
            return result;
        }

        public static class ConstantSupplier implements Supplier<PlatformBridge> {
            public PlatformBridge value;

            public ConstantSupplier(PlatformBridge value) {
                this.value = value;
            }

            @Override
            public PlatformBridge get() {
                return value;
            }

            public static Supplier<PlatformBridge> wrap(PlatformBridge core) {
                return core != null ? new ConstantSupplier(core) : null;
            }
        }
    }

    /**
     * Walks lookupPaths through reflectLookup and keeps the first PlatformBridge it finds in
     * cachedCore.
     */
    public static final class ReflectiveCoreSupplier implements Supplier<PlatformBridge> {

        @SuppressWarnings("FieldCanBeLocal")
        public static String[] lookupPaths = { "com.soldavik.android.core.GameCoreModule.getInstance()" };

        public volatile static PlatformBridge cachedCore;

        // Resolves "Class.method()" by invoking a static no-arg method, or "Class.field" by reading a public static field
        public static Object reflectLookup(String path) {
            // Splits at the last dot, so for "a.b.C.m()" the class is "a.b.C" and the member is
            // "m()"; a path with no dot returns null.
            int index = path.lastIndexOf('.');
            if (index == -1 || index > (path.length() - 1)) {
                return null;
            }

            final String className = path.substring(0, index);
            final String memberStatement = path.substring(index + 1);
            if (className.length() == 0 || memberStatement.length() == 0) {
                return null;
            }

            try {
                final Class<?> clazz = Class.forName(className);
                // A '(' marks a method call, and only the text before it is used as the name, so
                // the method must take no parameters. getDeclaredMethod finds a method of any
                // access declared on that class itself, while getField finds only public fields,
                // including inherited ones.
                index = memberStatement.indexOf('(');
                if (index != -1) {
                    Method method = clazz.getDeclaredMethod(memberStatement.substring(0, index));
                    method.setAccessible(true);
                    return method.invoke(null);
                } else {
                    Field field = clazz.getField(memberStatement);
                    field.setAccessible(true);
                    return field.get(null);
                }
            } catch (Error | Exception e) {
                return null;
            }
        }

        public static PlatformBridge resolve() {
            if (lookupPaths == null) {
                return null;
            }

            for (String path : lookupPaths) {
                Object core = reflectLookup(path);
                // Results that are not PlatformBridge instances, including null, are skipped and
                // the next path is tried.
                if (core instanceof PlatformBridge) {
                    return (PlatformBridge) core;
                }
            }

            return null;
        }

        @Override
        public PlatformBridge get() {
            // Double-checked locking on the volatile field makes concurrent first callers resolve
            // once under the class lock. A null result is not cached, so later calls repeat the
            // reflective lookup until one succeeds.
            PlatformBridge result = cachedCore;
            if (result == null) {
                synchronized (ReflectiveCoreSupplier.class) {
                    result = cachedCore;
                    if (result == null) {
                        cachedCore = resolve();
                        result = cachedCore;
                    }
                }
            }
            return result;
        }
    }

}
