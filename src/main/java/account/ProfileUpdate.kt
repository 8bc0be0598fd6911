/*
 * Holds profile fields in a JSONObject exposed as data, with getters and setters for each key;
 * toString returns that JSON text.
 */
package account

import org.json.JSONObject

class ProfileUpdate {
    val data: JSONObject = JSONObject()

    /**
     * optString never gives null, and the int getters default to 0 when a key is missing.
     */
    val nickname: String?
        get() = data.optString("nickname")

    fun setNickname(nickname: String?) { data.put("nickname", nickname) }

    fun getGender(): Int = data.optInt("gender", 0)

    fun setGender(gender: Int) { data.put("gender", gender) }

    fun getAge(): Int = data.optInt("age", 0)

    fun setAge(age: Int) { data.put("age", age) }

    fun getCountry(): String? = data.optString("country")

    fun setCountry(country: String?) { data.put("country", country) }

    val birth: String?
        get() = data.optString("birth")

    fun setBirth(birth: String?) { data.put("birth", birth) }

    override fun toString(): String = data.toString()
}
