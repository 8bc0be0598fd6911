package app.deeplink

import android.content.Context
import android.net.Uri

/**
 * 受控拦截器接口
 */
fun interface LinkInterceptor {
    /**
     * 拦截跳转。
     * @param uri 即将跳转的目标URI
     * @return true 表示已处理，调用链应中断；false 表示继续
     */
    fun intercept(context: Context, uri: Uri?): Boolean
}
