package app.assets

/**
 * Holds the log tag used by GameAssetsLoader messages.
 */
object GameAssetsLogTags {
    const val TAG = "GameAssetsLoader"
}
