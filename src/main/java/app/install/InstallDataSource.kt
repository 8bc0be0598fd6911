/*
 * Contract for reading install data and requesting the referrer status.
 */
package app.install

import android.content.Context
import io.reactivex.Single

interface InstallDataSource {

  fun getInstallData(): Map<String, Any>

  fun fetchReferrerStatus(context: Context): Single<Boolean>

}
