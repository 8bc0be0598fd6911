/*
 * Builds a lookup from each listed ScaleType's lowercased name to its ordinal; for example,
 * ScaleAspectFill becomes the key "scaleaspectfill". Locale.ROOT keeps the lowercase form the same
 * on every device locale.
 */
package app.player

import playermodel.ScaleType

import java.util.LinkedHashMap
import java.util.Locale

object ScaleTypeMap {
    /**
     * LinkedHashMap keeps the insertion order above when iterated; the map is public and mutable,
     * so callers can change it.
     */
    val scaleTypes: MutableMap<String, Int> = LinkedHashMap()

    init {
        scaleTypes[ScaleType.ScaleToFill.name.lowercase(Locale.ROOT)] = ScaleType.ScaleToFill.ordinal
        scaleTypes[ScaleType.ScaleAspectFitCenter.name.lowercase(Locale.ROOT)] = ScaleType.ScaleAspectFitCenter.ordinal
        scaleTypes[ScaleType.ScaleAspectFill.name.lowercase(Locale.ROOT)] = ScaleType.ScaleAspectFill.ordinal
        scaleTypes[ScaleType.TopFill.name.lowercase(Locale.ROOT)] = ScaleType.TopFill.ordinal
        scaleTypes[ScaleType.BottomFill.name.lowercase(Locale.ROOT)] = ScaleType.BottomFill.ordinal
        scaleTypes[ScaleType.LeftFill.name.lowercase(Locale.ROOT)] = ScaleType.LeftFill.ordinal
        scaleTypes[ScaleType.RightFill.name.lowercase(Locale.ROOT)] = ScaleType.RightFill.ordinal
        scaleTypes[ScaleType.TopFit.name.lowercase(Locale.ROOT)] = ScaleType.TopFit.ordinal
        scaleTypes[ScaleType.BottomFit.name.lowercase(Locale.ROOT)] = ScaleType.BottomFit.ordinal
        scaleTypes[ScaleType.LeftFit.name.lowercase(Locale.ROOT)] = ScaleType.LeftFit.ordinal
        scaleTypes[ScaleType.RightFit.name.lowercase(Locale.ROOT)] = ScaleType.RightFit.ordinal
    }
}
