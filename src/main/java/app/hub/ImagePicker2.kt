package app.hub

/** The album/camera picker module, under the name its callers use. */
typealias ImagePicker2 = AlbumPicker
