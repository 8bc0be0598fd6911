/*
 * Supplies a value on demand for entries in ServiceRegistry.
 */
package service.registry;

public interface ValueProvider {

    Object getValue();

}
