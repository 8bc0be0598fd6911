/*
 * Describes a video source with separate portrait and landscape files under one base directory. It
 * is built by chaining the with* methods, each of which mutates and returns the same instance. The
 * getters pick the portrait or landscape entry from an Android Configuration orientation value.
 */
package video.render

import android.content.res.Configuration
import android.text.TextUtils

import java.io.File

class DataSource {
    /**
     * Reading baseDir, portPath or landPath before its setter runs throws, since they are
     * lateinit.
     */
    lateinit var baseDir: String
    var isLooping = false

    lateinit var portPath: String
    var portScaleType: ScaleType? = null
    lateinit var landPath: String
    var landScaleType: ScaleType? = null

    fun withPortrait(portraitPath: String, portraitScaleType: Int): DataSource {
        this.portPath = portraitPath
        this.portScaleType = ScaleType.fromInt(portraitScaleType)
        return this
    }

    fun withBaseDir(baseDir: String): DataSource {
        var baseDirTmp = baseDir
        // Appends a trailing separator so getPathFor can concatenate directly; for example,
        // "/data/anim" becomes "/data/anim/".
        if (!baseDir.endsWith(File.separator))
            baseDirTmp = baseDir + File.separator
        this.baseDir = baseDirTmp
        return this
    }

    fun withLooping(isLooping: Boolean): DataSource {
        this.isLooping = isLooping
        return this
    }

    fun withLandscape(landscapePath: String, landscapeScaleType: Int): DataSource {
        this.landPath = landscapePath
        this.landScaleType = ScaleType.fromInt(landscapeScaleType)
        return this
    }

    fun getScaleTypeFor(orientation: Int): ScaleType? {
        // Any value other than portrait, including undefined, selects landscape.
        return if (Configuration.ORIENTATION_PORTRAIT == orientation) portScaleType
        else landScaleType
    }

    fun getPathFor(orientation: Int): String {
        return baseDir +
            if (Configuration.ORIENTATION_PORTRAIT == orientation) portPath
            else landPath
    }

    /**
     * False when either path is empty or ScaleType.fromInt produced null; baseDir is not checked.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(portPath) &&
                !TextUtils.isEmpty(landPath) &&
                portScaleType != null &&
                landScaleType != null
    }
}
