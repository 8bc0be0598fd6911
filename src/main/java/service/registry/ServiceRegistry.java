/*
 * Keeps a thread-safe map from arbitrary keys to value providers and resolves a key to a value on
 * each lookup. An entry is a fixed instance, a provider given directly, or a provider class
 * created on first lookup, and registering a key again replaces its entry. One shared instance is
 * created lazily through a holder class, and it registers itself with AppContextHolder when
 * constructed.
 */
package service.registry;

import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.context.AppContextHolder;

public class ServiceRegistry {

    public final ConcurrentHashMap<Object, ValueProvider> entries = new ConcurrentHashMap<>();

    public ServiceRegistry() {
        AppContextHolder.getInstance().register(getClass(), this);
    }

    public static class SingletonHolder {
        public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    }

    public static ServiceRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null both for an unknown key and for a provider whose value is null.
     */
    public final Object getValue(final Object key) {
        final ValueProvider provider = entries.get(key);
        if (provider == null) {
            return null;
        }
        return provider.getValue();
    }

    /**
     * Returns the removed provider, not its value, or null when the key was absent.
     */
    public final Object remove(final Object key) {
        return entries.remove(key);
    }

    /**
     * Looks up with the class itself as the key, and returns null unless the value is an instance
     * of that class.
     */
    @Nullable
    public <T> T getOfType(final Class<T> clazz) {
        final Object value = getValue(clazz);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return null;
    }

    public final void registerClass(final Object key, final Class<? extends ValueProvider> clazz) {
        entries.put(key, new ClassProvider(clazz));
    }

    public final void registerInstance(final Object key, final Object instance) {
        entries.put(key, new InstanceProvider(instance));
    }

    public final void registerProvider(final Object key, final ValueProvider valueProvider) {
        entries.put(key, valueProvider);
    }

    public static class InstanceProvider implements ValueProvider {

        public Object value;

        public InstanceProvider(Object value) {
            this.value = value;
        }


        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final InstanceProvider that = (InstanceProvider) o;
            return Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {

            return Objects.hash(value);
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    /**
     * Holds a ValueProvider class and creates it through its no-argument constructor; lookups
     * return the created provider's value, not the provider itself.
     */
    public static class ClassProvider implements ValueProvider {
        public Class<? extends ValueProvider> type;
        public ValueProvider instance;

        public ClassProvider(Class<? extends ValueProvider> type) {
            this.type = type;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final ClassProvider that = (ClassProvider) o;
            // Equality and hash use only the created instance, so two providers not yet
            // instantiated compare equal whatever their type.
            return Objects.equals(instance, that.instance);
        }

        @Override
        public int hashCode() {

            return Objects.hash(instance);
        }

        // Instantiates the provider class lazily on first access.
        @Override
        public Object getValue() {
            // If instantiation fails, the error is printed and null is returned, and the next
            // lookup tries again because instance stays null.
            if (type != null && instance == null) {
                try {
                    instance = type.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return instance != null ? instance.getValue() : null;
        }
    }
}
