/*
 * Picks one string from a JSON object keyed by language codes. buildIndex maps each key, its
 * leading language part and Locale's form of that part, all case-insensitively, to the full key.
 * findText tries the exact code, then only its language part, and otherwise returns the English
 * entry.
 */
package app.locale

import app.json2.jsonObjectIsEmpty
import org.json.JSONObject
import java.util.Locale
import java.util.TreeMap

open class LocalizedText(val values: JSONObject?) {

    var languageIndex: TreeMap<String, String> = buildIndex(values?.keys())

    fun findText(languageCode: String?): String? {
        val values = values ?: return null

        // Also the value used when a matched key has no string.
        var default = values.optString(Locale.ENGLISH.language) ?: ""
        if (languageCode.isNullOrEmpty()) {
            return default
        }

        //如果在表中，则直接使用
        var lang = languageIndex[languageCode]
        if(!lang.isNullOrEmpty()) {
            return values.optString(lang, default)
        }

        //只匹配语言
        lang = languageCode.trim().split('-', '_').firstOrNull()
        if(!lang.isNullOrEmpty()) {
            lang = languageIndex[lang]
        }

        if(!lang.isNullOrEmpty()) {
            return values.optString(lang, default)
        }

        return default
    }

    fun getLocalizedText(locale: Locale = Locale.getDefault()): String? {
        // A locale without a country yields e.g. "en-", which misses the exact lookup but resolves
        // through the language part "en".
        return findText("${locale.language}-${locale.country}")
    }

    override fun toString(): String {
        return getLocalizedText() ?: ""
    }

    companion object {

        @JvmStatic
        fun lookupText(langCode: String, values: JSONObject?): String? {
            // Returns "" here, whereas findText returns null only when values itself is null.
            if (values == null || jsonObjectIsEmpty(values)) {
                return ""
            }

            return LocalizedText(values).findText(langCode)
        }

        @JvmStatic
        fun buildIndex(keys: Iterator<String>?): TreeMap<String, String> {

            val index = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
            if (keys != null) {
                while (keys.hasNext()) {
                    val code = keys.next()
                    // Later keys overwrite earlier ones for the same short code, e.g. keys "pt-BR"
                    // then "pt-PT" leave "pt" pointing at "pt-PT".
                    index[code] = code

                    var lang = code.split("-", "_").firstOrNull()?.trim()
                    if (!lang.isNullOrEmpty()) {
                        index[lang] = code
                        lang = Locale(lang).language
                        index[lang] = code
                    }
                }
            }
            return index
        }

        @JvmStatic
        fun buildIndex(keys: Collection<String>?): TreeMap<String, String> {
            return buildIndex(keys?.iterator())
        }
    }

    constructor() : this(JSONObject())

    constructor(values: Map<String, String>?) : this(JSONObject(values ?: mapOf<String, String>()))
}
