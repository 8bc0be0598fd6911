package lifecycle;

/**
 * An interface for disposable resources.
 */
public interface Destroyable {

    boolean isDestroyed();

    void destroy();
}
