package bridge;

import androidx.annotation.Nullable;

/**
 * A namespace whose methods are found by a router.
 */
public abstract class JsRouter extends JsNamespace {
    @Nullable
    public abstract JsHandler findHandler(String methodName);

    @Nullable
    @Override
    public JsHandler findMethod(String name) {
        return findHandler(name);
    }
}
