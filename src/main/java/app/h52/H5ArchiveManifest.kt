/*
 * Parses a package manifest from JSON taken from one of three sources: a plain file, an asset
 * path, or the manifest.json entry inside a zip archive. Each loader returns null when it finds no
 * text, but only loadFromPath also turns a parse exception into null.
 */
package app.h52

import app.io.FileUtil
import app.io.ZipUtil
import app.json.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream
import java.io.File

data class H5ArchiveManifest(
    @Expose
    @SerializedName("name")
    var name: String? = "",

    @Expose
    @SerializedName("md5")
    var archiveSignature: String? = "",

    @Expose
    @SerializedName("archiveTimestamp")
    var archiveTimestamp: Long,
) {
    companion object {
        fun fromJsonFile(file : File) : H5ArchiveManifest?{
            val text = FileUtil.readText(file, "utf-8")
            if(text.isNullOrEmpty()){
                return null
            }
            return JsonUtils.fromJson2(text, H5ArchiveManifest::class.java)
        }

        fun loadFromPath(path : String) : H5ArchiveManifest?{
            val text = FileUtil.readAssetText(path)
            if(text.isNullOrEmpty()){
                return null
            }
            return try{
                JsonUtils.fromJson2(text, H5ArchiveManifest::class.java)
            }catch (e: Exception){
                null
            }
        }

        fun fromArchiveFile(file: File): H5ArchiveManifest? {
            // The 16 KB figure is only the buffer's starting size. The stream grows to fit a
            // larger manifest entry.
            val outputStream = ByteArrayOutputStream(16 * 1024)
            val source = file
            val result = ZipUtil.zipEntryToStream(source, "manifest.json", outputStream)
            // Returns null when the zip helper reports failure, for example when the entry is
            // missing. An entry that is present but empty is caught by the next check.
            if(!result){
                return null
            }
            val output = outputStream.toByteArray()
            if (output.isEmpty()) {
                return null
            }
            return JsonUtils.fromJson2(output.toString(Charsets.UTF_8), H5ArchiveManifest::class.java)
        }
    }
}
