/*
 * Carries the settings for entering a room, can be written to and rebuilt from a Parcel, and turns
 * into GameRoomData or a JSON object. The mode is held as a name or digit string and becomes an
 * integer code only in toRoomData, through parseMode.
 */
package game.room

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonUtils
import app.json2.copyJsonInto
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class RoomEnterData(
    // 人数
    @Expose
    @SerializedName("players") var players:Int = 2,
    // 模式
    @Expose
    @SerializedName("mode") var mode: String? = MatchConstants.MatchModes.QUICK,
    // 魔法
    @Expose
    @SerializedName("magic") var magic:Boolean = false,
    // 注数
    @Expose
    @SerializedName("bets") var bets:Int = 10,
    // 房间ID
    @Expose
    @SerializedName("room_id") var roomId:String? = "",
    // 是否是主播
    @Expose
    @SerializedName("isAnchor") var isAnchor:Boolean = false,
    // 进入房间的类型
    @Expose
    @SerializedName("enter_type") var enterType:String? = MatchConstants.MatchModes.ACCEPT_INVITE,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, byte, int, string,
     * byte, string), so changing one side alone mixes values up. Any byte other than 0 reads as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    fun toJsonObject():JSONObject{
        // JsonUtils.toJsonObject may return null, and an empty object is used in that case.
        var obj = JsonUtils.toJsonObject(this)
        if (obj == null){
            obj = JSONObject()
        }
        // Also combines the fields of the derived GameRoomData through copyJsonInto.
        obj.copyJsonInto(JsonUtils.toJsonObject(this.toRoomData()))
        return obj
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(players)
        parcel.writeString(mode)
        parcel.writeByte(if (magic) 1 else 0)
        parcel.writeInt(bets)
        parcel.writeString(roomId)
        parcel.writeByte(if (isAnchor) 1 else 0)
        parcel.writeString(enterType)
    }
    fun toRoomData():GameRoomData{
        // Mode "classic" becomes 2, while a null or unknown mode becomes 1, which is parseMode's
        // default.
        return GameRoomData(players, magic, bets, MatchConstants.MatchModes.parseMode(mode), enterType)
    }

    companion object CREATOR : Parcelable.Creator<RoomEnterData> {
        override fun createFromParcel(parcel: Parcel): RoomEnterData {
            return RoomEnterData(parcel)
        }
        override fun newArray(size: Int): Array<RoomEnterData?> {
            return arrayOfNulls(size)
        }
    }
}
