/*
 * Wraps the context's AssetManager to list, recursively collect and open bundled asset paths.
 * listFiles starts an empty list and hands it to collectFiles, which recurses into every entry
 * whose name has no dot and appends the full path of each dotted entry.
 */
package app.ludo

import android.content.Context
import android.content.res.AssetManager
import java.io.IOException
import java.io.InputStream
import web.assets.AssetStreams

class AssetReader(val context: Context) {

    val assets: AssetManager = context.assets

    // 列出指定目录下的所有文件名
    @Throws(IOException::class)
    fun list(path: String): Array<String>? {
        return AssetStreams.listAssets(assets, path)
    }

    // 递归列出所有文件（包括子目录）
    @Throws(IOException::class)
    fun collectFiles(path: String, files: MutableList<String>): List<String> {
        val fileList = list(path)
        fileList?.forEach { filename ->
            // 检查是否为文件（这里简化处理，实际可能需要更复杂的逻辑判断是文件还是目录）
            // Android Assets API 不直接区分文件和目录，通常通过是否含有点来判断是否为文件
            if (filename.indexOf('.') == -1) { // 假设没有点的文件名是目录
                // Paths are joined with '/', so a path of "games" with an entry "img" recurses
                // into "games/img".
                collectFiles("$path/$filename", files) // 递归
            } else {
                files.add("$path/$filename")
            }
        }
        // Returns the same list it was given, so a caller can keep its own accumulator or use the
        // return value.
        return files
    }

    // 打开并读取 asset 文件内容
    @Throws(IOException::class)
    fun open(path: String): InputStream {
        return AssetStreams.openStream(assets, path)
    }
    @Throws(IOException::class)
    fun listFiles(path: String): Array<String> {
        val allFiles = mutableListOf<String>()
        collectFiles(path, allFiles)
        return allFiles.toTypedArray()
    }
}
