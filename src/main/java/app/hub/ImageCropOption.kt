package app.hub

/**
 * maxWidth 裁剪后宽
 * maxHeight 裁剪后高
 * isCircleDimmedLayer 是否实行圆形裁剪
 */
data class ImageCropOption(var maxWidth: Int,
                           var maxHeight: Int,
                           var isCircleDimmedLayer: Boolean = false) {
    val widthLimit get() = maxWidth
    val heightLimit get() = maxHeight
}
