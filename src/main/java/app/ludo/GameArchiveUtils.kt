/*
 * Static helpers for game archives: they compare dotted version strings, read a text entry from a
 * zip, and build the local serving configuration for an installed archive. readManifest chains
 * these steps. It parses the archive's manifest and, only when the manifest has a game version,
 * builds a LocalAssetConfig and copies its URL into the manifest's indexUri.
 */
package app.ludo

import java.io.File
import web.assets.DirectoryPathHandler
import web.assets.ArchivePathHandler

class GameArchiveUtils {
    companion object Helper{
        @JvmStatic
        fun compareVersions(version1: String?, version2: String?): Int {
            if (version1 == version2) return 0

            // A segment that is not a number counts as 0, so "1.a" equals "1.0". A null version
            // becomes an empty list.
            val parts1 = version1?.split('.')
                ?.map { it.toIntOrNull() ?: 0 } ?: listOf()

            val parts2 = version2?.split('.')
                ?.map { it.toIntOrNull() ?: 0 } ?: listOf()

            if (parts1.isEmpty() && parts2.isEmpty()) return 0

            // The shorter list is padded with zeros, so "1.2" and "1.2.0" compare equal while
            // "1.2.1" is greater.
            val maxLength = maxOf(parts1.size, parts2.size)
            for (i in 0 until maxLength) {
                val v1 = parts1.getOrNull(i) ?: 0
                val v2 = parts2.getOrNull(i) ?: 0
                if (v1 != v2) return v1.compareTo(v2)
            }

            return 0
        }

        @JvmStatic
        fun readArchiveText(archiveFile: File, name: String): String? {
            val source = ZipArchiveSource.open(archiveFile, name) ?: return null
            val text = source.readUtf8()
            source.close()
            return text
        }

        @JvmStatic
        fun buildArchiveInfo(archiveFile: File, version: String): LocalAssetConfig {
            // For version "2.0" the path is "/archives/2.0/game/ludo/". The domain is the remote
            // URI for that path with "web-mobile/index.html" appended.
            val path = "/archives/${version}/game/ludo/"
            var builder =  GameAssetUrls
                .buildRemoteUri(path)
                .buildUpon()
            builder.appendEncodedPath("web-mobile/index.html")

            val cfg = LocalAssetConfig()
            cfg.prefix = version
            cfg.domain = builder.build().toString()
            cfg.file = archiveFile
            cfg.path = path
            // A directory is served by a directory handler, and anything else is read as an
            // archive.
            cfg.pathHandler = if (archiveFile.isDirectory) {
                DirectoryPathHandler(archiveFile)
            } else {
                ArchivePathHandler(archiveFile)
            }
            return cfg;
        }

        @JvmStatic
        fun readManifest(archiveFile: File): GameArchiveManifest? {
            val info = GameArchiveManifest.readManifest(archiveFile,"ArchiveManifest.json") ?: return null
            // A manifest with no game version gives null even when it parsed.
            if(!info.gameVersion.isNullOrEmpty()){
                val cfg = buildArchiveInfo(archiveFile, info.gameVersion ?: "none")
                info.installInfo = cfg
                info.indexUri = cfg.domain
                return info
            }
            return null
        }
    }
}
