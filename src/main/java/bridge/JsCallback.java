package bridge;

/**
 * Reply side of one bridge call from page script: progress values and one final value.
 */
public interface JsCallback<T> {
    void complete(T value);

    void complete();

    void setProgressData(T value);
}
