package lifecycle;

/**
 * An interface for disposable resources.
 */
public interface Lifecycle2 {

    boolean isDestroyed();

    void destroy();
}
