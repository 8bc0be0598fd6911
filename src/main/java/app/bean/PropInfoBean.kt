/*
 * Gson model of one prop record: each field is read from the JSON key named in its SerializedName.
 * Every parameter has a default, so a missing key leaves 0 or null. isSelected has neither
 * annotation and is flipped locally by toggleSelected.
 */
package app.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import localization.LocalizedText

data class PropInfoBean(
    @SerializedName("id")
    @Expose
    val id: Long = 0,
    @SerializedName("name")
    @Expose
    val name: String? = null,
  @SerializedName("main_class")
    @Expose
    val mainClass: Int = 0,
    @SerializedName("sub_class")
    @Expose
    val subClass: Int = 0,
  @SerializedName("grade_type")
    @Expose
    val gradeType: Int = 0,
    @SerializedName("tag")
    @Expose
    val tag: Int = 0,
    @SerializedName("skin")
    @Expose
    val skin: SkinBean? = null,
    @SerializedName("series_tag")
    @Expose
    val seriesTag: Int = 0,
    @SerializedName("resource")
    @Expose
    val resource: ResourceBean? = null,
  @SerializedName("name_translate_texts")
    @Expose
    val nameTranslateTexts: LocalizedText? = null,
    @SerializedName("price")
    @Expose
    val price: List<PriceBean>? = null,
    var isSelected:Boolean = false,
)
{
    /**
     * isSelected is in the primary constructor, so it takes part in equals, hashCode and copy.
     * Toggling one of two otherwise equal items makes them unequal.
     */
    fun toggleSelected(){
        isSelected = !isSelected
    }

    override fun toString(): String {
        // The text label is "PropBean" though the class is PropInfoBean, so log output does not show
        // which class produced it.
        return "PropBean(id=$id, name=$name, mainClass=$mainClass, subClass=$subClass, gradeType=$gradeType, tag=$tag, skin=$skin, seriesTag=$seriesTag, resource=$resource, nameTranslateTexts=$nameTranslateTexts, price=$price, isSelected=$isSelected)"
    }
}
