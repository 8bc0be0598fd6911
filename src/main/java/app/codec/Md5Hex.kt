package app.codec

/** Lower-case hex MD5 of the string's UTF-8 bytes (the md5 property of EncodingKt). */
fun md5HexOfString(text: String): String = text.md5

@JvmName("md5HexOf")
fun String.md5HexOfString(): String = md5
