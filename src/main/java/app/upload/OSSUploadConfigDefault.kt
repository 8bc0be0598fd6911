/*
 * Fallback upload settings that OssUploader uses whenever UploadConfig leaves the matching field
 * null or empty.
 */
package app.upload

data class OSSUploadConfigDefault(
    val bucketName: String = "demo-bucket",
    val endpoint: String = "https://oss-ap-southeast-1.aliyuncs.com",
    val objectNamePrefix: String = "demo-prefix",
    val businessName: String = "demo-default",
    val appObjectHost: String = "https://h5.app.example/"
)
