/*
 * Describes one room option in a recommendation list: the asset range a user must fall in, the
 * asset type, a recommend flag and the base bet.
 */
package game.room

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RoomItem(
    // 满足条件的用户最大可用资产
    @Expose
    @SerializedName("asset_max") var assetMax: Int = 0,
    // 满足条件的用户最小可用资产
    @Expose
    @SerializedName("asset_min") var assetMin: Int = 0,
    // 资产类型
    @Expose
    @SerializedName("asset_type") var assetType: Int = 0,
    // 是否是推荐
    @Expose
    @SerializedName("is_recommend") var isRecommend: Boolean = false,
    // 本房间对应的底注值
    @Expose
    @SerializedName("root_amt") var bets: Int = 0,
) {
    /**
     * Labels the output GameRoomItem and uses the JSON-style keys, except for bets, which is
     * serialized as root_amt.
     */
    override fun toString(): String {
        return "GameRoomItem(" +
                "asset_max=$assetMax, " +
                "asset_min=$assetMin, " +
                "asset_type=$assetType, " +
                "is_recommend=$isRecommend, " +
                "bets=$bets" +
                ")"
    }
}
