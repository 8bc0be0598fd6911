@file:JvmName("Base64Codec")

package codec

import android.util.Base64

/** Decodes standard (RFC 2045) base64 text to its bytes. */
fun decodeBase64(base64str: String): ByteArray = Base64.decode(base64str, Base64.DEFAULT)
