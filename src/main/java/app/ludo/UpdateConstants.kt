/*
 * Log tag and server path shared by the game update code.
 */
package app.ludo

object UpdateConstants {
    const val TAG = "LudoGameUpdateManager"
    /** 检查热更新的请求路径。 */
    const val CHECK_UPDATE_PATH = "/hotupgrade/app/get"
}
