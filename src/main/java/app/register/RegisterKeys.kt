/*
 * Four string key constants: nickname, age, avatar and gender.
 */
package app.register

object RegisterKeys {

    const val nicknameKey = "nickname"

    const val ageKey = "age"

    const val avatarKey = "avatar"

    const val genderKey = "gender"
}
