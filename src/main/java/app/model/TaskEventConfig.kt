/*
 * Gson model holding an optional TimeLimitConfig for each of five event keys, such as entering
 * home or switching to the background. A field stays null when its key is absent.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TaskEventConfig {
    // 进首页
    @SerializedName("enter_home")
    @Expose
    var enterHome: TimeLimitConfig? = null

    // 进前台
    @SerializedName("switch_foreground")
    @Expose
    var switchForeground: TimeLimitConfig? = null

    // 进后台
    @SerializedName("switch_background")
    @Expose
    var switchBackground: TimeLimitConfig? = null
    @SerializedName("hunting")
    @Expose
    var hunting: TimeLimitConfig? = null

    @SerializedName("hunting_appended")
    @Expose
    var huntingAppended: TimeLimitConfig? = null
}
