package bridge;

import java.lang.reflect.InvocationTargetException;

/**
 * One native method the page can call; an async one takes a callback after its argument.
 */
public abstract class JsHandler {
    public abstract boolean hasCallback();

    public abstract Object invoke(Object arg, JsCallback<Object> callback) throws InvocationTargetException, IllegalAccessException;

    public abstract Object invoke(Object arg) throws InvocationTargetException, IllegalAccessException;

    public boolean isAsync() {
        return hasCallback();
    }
}
