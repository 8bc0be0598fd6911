/*
 * Pairs a package id with its selected archive file and the manifest read from that archive.
 */
package app.h52

import java.io.File

class InstalledPackage(
    val packageId:String,
    var installFile: File? = null,
    var manifest: H5ArchiveManifest? = null,
)
