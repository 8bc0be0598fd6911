package bridge;

/**
 * A call from native code to a page handler, sent as JSON.
 */
public abstract class JsCall {
    private final String methodName;
    private final int callbackId;
    private final Object[] args;

    public JsCall(String methodName, int callbackId, Object[] args) {
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.args = args;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public Object[] getArgs() {
        return args;
    }

    public abstract String toJson();
}
