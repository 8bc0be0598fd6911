package app.upload

interface UploadListener {
    /**
     * Indicates that the upload completed successfully.
     */
    fun onSuccess(objectUrl: String)

    /**
     * Indicates that the upload operation failed.
     */
    fun onError(exception: Exception)

    /**
     * Percent of bytes sent, from 0 to 100.
     */
    fun onProgress(percent: Int)
}
