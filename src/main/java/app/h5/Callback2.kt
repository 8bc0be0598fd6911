package app.h5

/**
 * 接口回调（Java 友好）。
 */
interface Callback2<T> {
    /**
     * data may be null; the shown callers pass null on failure.
     */
    fun onResult(data: T?)
}
