/*
 * Gson and Parcelable model for a styled text fragment. Both display getters look up a
 * LocalizedText string for the current language code and fall back to the raw field when the
 * result is empty or an exception is thrown. Only text, color and url cross a Parcel.
 */
package app.reward

import android.os.Parcel
import android.os.Parcelable
import app.context.AppContextHolder
import app.language.LanguageUtils
import app.time.getTextWithImages
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import update.LocalizedText

data class RichTextBean(

	/**
	 * 描述文字
	 */
	@Expose
	@SerializedName("text_trans")
	val text: String? = null,

	/**
	 * 显示颜色
	 */
	@Expose
	@SerializedName("color")
	val color: String? = null,

	/**
	 * 跳转链接
	 */
	@Expose
	@SerializedName("jump_urls")
	val url: String? = null,
	/**
	 * 文字icon
	 */
	@Expose
	@SerializedName("txt_icon")
	val txtIcon: Int = -1,
) : Parcelable {

	// 文字icon不写入Parcel，读取时使用默认值
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	/**
	 * 获取当前语言的本地化文本
	 * @return 当前语言的本地化文本
	 */
	fun getLocalizedText(): String {
		// The lookup is keyed on url, and url or an empty string comes back both when it is empty
		// and when it throws.
		return try {
			// 获取当前语言
			val currentLanguage = LanguageUtils.getCurrentLanguageCode()

			val localizedText = LocalizedText(this.url).getText(currentLanguage)
			localizedText.ifEmpty { this.url ?: "" }
		} catch (e: Exception) {
			this.url ?: ""
		}
	}

	/**
	 * 检查当前RichTextBean对象是否为空
	 * 如果color、text和url中的所有属性都为null或者空，则认为对象为空。
	 * 否则，如果任何一个属性为非空（或非null），则认为对象不为空。
	 *
	 * @return 如果RichTextBean对象的所有属性都为空（null或空）时，返回true；否则，返回false。
	 */
	fun isEmpty(): Boolean {
		// txtIcon is not checked, so a bean holding only an icon still counts as empty.
		return (color.isNullOrEmpty()) && (
				text.isNullOrEmpty()) && (url.isNullOrEmpty())
	}

	/**
	 * 获取当前语言的显示文本，设置了文字icon时附带图片
	 */
	fun getDisplayText(): CharSequence {
		return try {
			// 获取当前语言
			val currentLanguage = LanguageUtils.getCurrentLanguageCode()

			val localizedText = LocalizedText(this@RichTextBean.text).getText(currentLanguage)
			// An empty localized result returns raw text without an icon, even when txtIcon is
			// set.
			if (localizedText.isEmpty()) {
				text ?: ""
			} else {
				// -1 means no icon and is also what unparcelled beans get.
				if (this.txtIcon == -1) {
					localizedText
				} else {
					val generatedText = AppContextHolder.getContext().getTextWithImages(
						localizedText,
						this.txtIcon
					)
					if (generatedText.isNotEmpty()) generatedText else localizedText
				}

			}
		} catch (e: Exception) {
			this@RichTextBean.text ?: ""
		}
	}

	/**
	 * The write order text, color, url must match the read order in the Parcel constructor, or the
	 * fields swap on the receiving side.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(text)
		parcel.writeString(color)
		parcel.writeString(url)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RichTextBean> {
		override fun createFromParcel(parcel: Parcel): RichTextBean {
			return RichTextBean(parcel)
		}

		override fun newArray(size: Int): Array<RichTextBean?> {
			return arrayOfNulls(size)
		}
	}
}
