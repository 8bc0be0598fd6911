/*
 * Holds looping and orientation-specific scale types as ScaleType ordinals, settable by a
 * case-insensitive name looked up in scaleTypes.
 */
package app.player

import app.player.ScaleTypeMap.scaleTypes
import playermodel.ScaleType

data class AnimationOptions(
    var looping: Boolean = false,
    var portraitScaleType: Int = ScaleType.ScaleAspectFill.ordinal,
    var landscapeScaleType: Int = ScaleType.ScaleAspectFill.ordinal,
) {
    fun setPortraitScaleTypeByName(name: String?) {
        // Null, empty or unknown names leave the current scale type unchanged.
        if (name.isNullOrEmpty()) {
            return
        }
        val lowerName = name.lowercase()
        if (scaleTypes.containsKey(lowerName)) {
            portraitScaleType = scaleTypes[lowerName] ?: portraitScaleType
        }
    }

    fun setLandscapeScaleTypeByName(name: String?) {
        if (name.isNullOrEmpty()) {
            return
        }
        val lowerName = name.lowercase()
        if (scaleTypes.containsKey(lowerName)) {
            landscapeScaleType = scaleTypes[lowerName] ?: landscapeScaleType
        }
    }
}
