/*
 * Serves as both a Room row in the lago_user_info table and a Gson-mapped object, with JSON keys
 * and column names matching. Only fields marked @Expose take part when Gson is set to require it.
 * userId is the primary key and starts at 0 until assigned.
 */
package app.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "lago_user_info")
class UserInfo {
    @Expose
    @SerializedName("user_id")
    @ColumnInfo(name = "user_id")
    @PrimaryKey
    var userId: Long = 0

    @Expose
    @SerializedName("avatar")
    @ColumnInfo(name = "avatar")
    var avatar: String? = null

    /**
     * The column default of 0 applies only when a row is inserted without this column. A null set
     * in Kotlin stays null.
     */
    @Expose
    @SerializedName("age")
    @ColumnInfo(defaultValue = "0", name = "age")
    var age: Int? = null

    @Expose
    @SerializedName("nickname")
    @ColumnInfo(name = "nickname")
    var nickname: String? = null

    @Expose
    @SerializedName("gender")
    @ColumnInfo(defaultValue = "0", name = "gender")
    var gender: Int? = null

    @Expose
    @SerializedName("phone")
    @ColumnInfo(name = "phone")
    var phone: String? = null

    @Expose
    @SerializedName("email")
    @ColumnInfo(name = "email")
    var email: String? = null
}
