/*
 * Base upload settings with an optional bucket, prefix, host and endpoint; subclasses define how
 * object keys are built.
 */
package app.storage

abstract class UploadConfig(
    val businessName: String,
    val bucketName: String? = null,
    val objectNamePrefix: String? = null,
    val privateAcl: Boolean = true,
    val objectHost: String? = null,
    val endpoint: String? = null,
) {
    abstract fun buildObjectKey(content: String?, business: String): String
}
