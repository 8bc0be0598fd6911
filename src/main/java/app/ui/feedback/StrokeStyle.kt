package app.ui.feedback

import android.content.res.ColorStateList

/**
 * 描边样式类。
 *
 * 此类用于表示文本或元素的描边样式，包括描边颜色和描边宽度。
 */
class StrokeStyle {
    /**
     * 描边的颜色。
     */
    private var color: ColorStateList? = null

    /**
     * 描边的宽度。
     *
     * 如果未设置，默认值为 0f。
     */
    private var width: Float = 0f


    /**
     * 获取描边颜色。
     *
     * @return [ColorStateList] 对象，表示描边颜色。
     */
    fun getColor(): ColorStateList? {
        return color
    }

    /**
     * Null means no stroke color.
     */
    fun setColor(color: ColorStateList?) {
        this.color = color
    }

    /**
     * 获取描边宽度。
     *
     * @return [Float] 值，表示描边的宽度。
     */
    fun getWidth(): Float {
        return width
    }

    /**
     * Width 0 is the default when unset.
     */
    fun setWidth(width: Float) {
        this.width = width
    }

}
