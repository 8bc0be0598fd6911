package app.hub

/** The system gallery/camera chooser, under the name the picker module uses. */
typealias SystemImageFileChooser = ImagePicker
