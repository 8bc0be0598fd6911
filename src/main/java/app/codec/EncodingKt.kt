package app.codec

import app.charset.ByteEncoder
import java.nio.charset.MalformedInputException
import java.security.MessageDigest

/**
 * 字节序列按 Base64 编码为字符串（不换行，默认带填充）。
 *
 *   val enc = bytes.base64()
 */
@JvmOverloads
fun ByteArray.base64(pad: Boolean = true): String =
    android.util.Base64.encodeToString(this, if (pad) android.util.Base64.NO_WRAP else android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP)

/**
 * 字节序列按 Base64 URL 安全编码（`-`/`_` 替代 `+`/`/`，默认去除填充符 `=`）。
 *
 *   val token = bytes.base64Url()
 */
@JvmOverloads
fun ByteArray.base64Url(pad: Boolean = false): String =
    android.util.Base64.encodeToString(this, if (pad) android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP else android.util.Base64.URL_SAFE or android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP)

/**
 * Base64 字符串解码为字节数组。
 *
 * 解码失败（无效 Base64）返回 null。
 *
 *   val bytes = b64.decodedBase64
 */
val String.decodedBase64: ByteArray?
    get() = try { android.util.Base64.decode(this.encodeToByteArray(), android.util.Base64.DEFAULT) } catch (e: Exception) { null }

/**
 * Base64 字符串解码为 UTF-8 字符串。
 *
 * 解码失败返回空字符串。
 *
 *   val text = b64.decodedBase64String
 */
val String.decodedBase64String: String
    get() = decodedBase64?.let { String(it, Charsets.UTF_8) } ?: ""

/**
 * Base64 URL 安全字符串解码为字节数组。
 *
 * 处理 URL 安全变体（`-`/`_` 替代 `+`/`/`）。解码失败返回 null。
 *
 *   val bytes = urlB64.decodedBase64UrlBytes
 */
val String.decodedBase64UrlBytes: ByteArray?
    get() = try { android.util.Base64.decode(this.encodeToByteArray(), android.util.Base64.URL_SAFE) } catch (e: Exception) { null }

/**
 * 字节序列转十六进制小写字符串。
 *
 *   val hex = bytes.hexLower  //  "deadbeef"
 */
val ByteArray.hexLower: String
    // 1：小写输出
    get() = ByteEncoder.encodeToString(this, 1)

/**
 * 十六进制字符串解码为字节数组。
 *
 *   val bytes = "deadbeef".hexBytes
 */
val String.hexBytes: ByteArray
    // 0：默认解码模式
    @Throws(MalformedInputException::class)
    get() = ByteEncoder.decode(this.encodeToByteArray(), 0)

/**
 * 计算字节序列的 SHA-256 哈希，返回小写十六进制字符串。
 *
 *   val hash = bytes.sha256
 */
val ByteArray.sha256: String
    get() = this.digestHex("SHA-256")

/**
 * 计算字节序列的 MD5 哈希，返回小写十六进制字符串。
 *
 *   val hash = bytes.md5
 */
val ByteArray.md5: String
    get() = this.digestHex("MD5")

/**
 * 计算字符串的 MD5 哈希（先 UTF-8 转字节）。
 *
 *   val hash = "hello".md5
 */
val String.md5: String
    get() = this.digestHex("MD5")

/**
 * 计算字符串的 SHA-256 哈希（先 UTF-8 转字节）。
 *
 *   val hash = "hello".sha256
 */
val String.sha256: String
    get() = this.digestHex("SHA-256")

/**
 * 按指定算法计算字节序列的摘要，返回小写十六进制字符串。
 */
fun ByteArray.digestHex(algorithm: String): String =
    MessageDigest.getInstance(algorithm).digest(this).hexLower

/**
 * 按指定算法计算字符串的摘要（先 UTF-8 转字节），返回小写十六进制字符串。
 */
fun String.digestHex(algorithm: String): String =
    this.encodeToByteArray().digestHex(algorithm)
