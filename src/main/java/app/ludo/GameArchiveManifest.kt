/*
 * Holds the metadata read from an archive's JSON manifest, plus two fields that are never
 * serialized, and orders manifests by game version and then by archive version. The Loader
 * companion turns manifest JSON into an instance. It takes the JSON either from an entry inside an
 * archive file or from an asset path. It returns null instead of throwing when the file is
 * missing, the text is empty or parsing fails.
 */
package app.ludo

import app.io.FileUtil
import app.json.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File

data class GameArchiveManifest(
    @Expose
    @SerializedName("gameVersion")
    var gameVersion: String? = "",
    @Expose
    @SerializedName("archiveVersion")
    var archiveVersion: Int = 0,
    @Expose
    @SerializedName("archiveSignature")
    var archiveSignature: String = "",
    @Expose
    @SerializedName("archiveName")
    var archiveName: String = "",
    @Expose(serialize = false, deserialize = false)
    var indexUri: String = GameUpdateManager.getGameUrl(),
    @Expose(deserialize = false, serialize = false)
    var installInfo: LocalAssetConfig? = null) {
    /**
     * Works like compareTo: "1.2" against "1.10" compares 2 with 10 and is negative. Only when the
     * game versions match, for example both "1.2", do the archive versions decide, so 3 against 1
     * is positive.
     */
    fun compareVersion(other: GameArchiveManifest): Int{
        return GameArchiveUtils.compareVersions(gameVersion,other.gameVersion).let {
            if(it == 0){
                archiveVersion.compareTo(other.archiveVersion)
            }else{
                it
            }
        }
    }

    companion object Loader{
        /**
         * 读取 ArchiveManifest.json 并构建 GameArchiveManifest。
         * @param archiveFile 存档文件
         * @param name 形如 "ArchiveManifest.json" 或 "assets/ArchiveManifest.json"
         */
         fun readManifest(archiveFile: File, name: String = "ArchiveManifest.json"): GameArchiveManifest? {
            // A directory is rejected here, so this overload reads a manifest only from a regular
            // archive file.
            if (!archiveFile.isFile) return null
            val jsonText = GameArchiveUtils.readArchiveText(archiveFile, name)
            if (jsonText.isNullOrEmpty()) return null

            return try {
                JsonUtils.fromJson2(jsonText,GameArchiveManifest::class.java)
            } catch (e: Exception) {
                null
            }
        }

        fun readManifestFromPath(path: String): GameArchiveManifest? {
            val jsonText = FileUtil.readAssetText(path)
            if (jsonText.isNullOrEmpty()) return null

            return try {
                JsonUtils.fromJson2(jsonText,GameArchiveManifest::class.java)
            } catch (e: Exception) {
                null
            }
        }

    }
}
