/*
 * Copies the same seven fields between account.UserInfo and the Room entity, one function per
 * direction, with no conversion or checks. A field added to either class must be added to both
 * functions.
 */
package app.user

fun account.UserInfo.toEntity(): UserInfo {
    return UserInfo().also {
        it.userId = userId
        it.nickname = nickname
        it.avatar = avatar
        it.gender = gender
        it.email = email
        it.phone = phone
        it.age = age
    }
}

fun UserInfo.toModel(): account.UserInfo {
    return account.UserInfo().also {
        it.userId = this.userId
        it.nickname = this.nickname
        it.avatar = this.avatar
        it.gender = this.gender
        it.email = this.email
        it.phone = this.phone
        it.age = this.age
    }
}
