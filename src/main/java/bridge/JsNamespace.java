package bridge;

import androidx.annotation.Nullable;

/**
 * The methods of one namespace, looked up by name.
 */
public abstract class JsNamespace {
    @Nullable
    public abstract JsHandler findMethod(String name);
}
