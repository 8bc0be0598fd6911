/*
 * Compares two UserInfo profiles field by field, treating null and the empty string as equal in
 * text fields.
 */
package app.profile2

import account.UserInfo

//判断资料是否相同。

//比较字符串，null视为空字符串""
// Kotlin空安全处理: 比较时对可能为null的字段按空字符串处理
fun equalsIgnoringNull(a: String?, b: String?): Boolean {
    // null and "" match; null and " " do not.
    return (a ?: "") == (b ?: "")
}

// Kotlin扩展函数 + 空安全
fun UserInfo.isSameUser(userInfo: UserInfo?): Boolean {
    if (userInfo == null) return false
    // A null argument gives false. Checks stop at the first difference among nickname, avatar,
    // birth, introduction, job, height, weight and gender. The last three use plain equality, so
    // null matches only null, and no other fields are compared.
    return if (!equalsIgnoringNull(this.nickname, userInfo.nickname)) false else if (!equalsIgnoringNull(this.avatar, userInfo.avatar)) false else if (!equalsIgnoringNull(this.birth, userInfo.birth)) false else if (!equalsIgnoringNull(
            this.introduction,
            userInfo.introduction
        )
    ) false else if (!equalsIgnoringNull(this.job, userInfo.job)) false else if (this.height != userInfo.height) false else if (this.weight != userInfo.weight) false else this.gender == userInfo.gender
}
