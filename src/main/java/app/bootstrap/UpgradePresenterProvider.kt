/*
 * Declares a source of an UpgradePresenter; implementers may return null.
 */
package app.bootstrap

import com.soldavik.android.app.UpgradePresenter

/**
 * 升级/更新展示提供者
 */
interface UpgradePresenterProvider {
    fun getUpgradePresenter(): UpgradePresenter?
}
