/*
 * Stores each package's installed archive path in GameStorage under INSTALL_PATH_KEY, an
 * underscore and the package name, for example "LUDO_H5_INSTALL_PATH_<name>".
 */
package app.h52

import app.storage2.GameStorage

object InstallPathStore {
    const val INSTALL_PATH_KEY = "LUDO_H5_INSTALL_PATH"
    const val UPDATE_PATH = "/hotupgrade/h5/get"
    const val TAG = "H5AssetsUpdateManager"

    fun getInstallPath(name: String) : String? {
        return GameStorage.getStore().decodeString("${INSTALL_PATH_KEY}_${name}")
    }
    fun setInstallPath(name:String, dir:String?) {
        GameStorage.getStore().putString("${INSTALL_PATH_KEY}_${name}", dir)
    }
}
