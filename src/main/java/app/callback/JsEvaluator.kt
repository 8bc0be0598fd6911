package app.callback

/**
 * 脚本执行引擎 - 最底层的 Android WebView JS 执行接口
 */
interface JsEvaluator {
    /**
     * The script is nullable here; this interface sets no rule for null.
     */
    fun evaluateJavascript(script: String?)
}
