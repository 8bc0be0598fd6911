package app.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream

/** Draws text as a QR code; pages get it as a PNG data URI they can show in an img tag. */
object QrCode {

    @JvmStatic
    fun encodeTextAsync(text: String, width: Int, height: Int): Observable<String> =
        Observable.fromCallable { encodeText(text, width, height) }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun encodeText(text: String, width: Int, height: Int): String {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height,
            mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8"))
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
