package app.h5

/**
 * 接口回调（Java 友好）。
 */
interface ResultCallback<T> {
    /**
     * data may be null; the shown callers pass null on failure.
     */
    fun onResult(data: T?)
}
