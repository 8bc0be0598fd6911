package callback;

/**
 * result callback
 **/
public interface BoolCallback {
    /**
     * call back
     *
     * @param isSuccess the result callback
     **/
    void onResult(boolean isSuccess);
}
