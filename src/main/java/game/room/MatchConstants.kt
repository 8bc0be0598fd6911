/*
 * Maps between integer match-mode codes and their string names, and holds string labels for match
 * modes and ways of entering a room. Only codes 1 and 2 convert in both directions, through
 * toModeName and parseMode.
 */
package game.room

interface MatchConstants{
    companion object MatchModes{
        const val MODE_QUICK_CODE = 1
        const val MODE_CLASSIC_CODE = 2
        // 快速匹配模式
        const val QUICK = "quick"
        const val NORMAL_MATCH = "normal_match"
        // 大厅房间列表匹配
        const val HALL_ROOM_LIST_QUICK_GAME = "hall_room_list_quick_game"
        const val QUICK_GAME = "quick_game"
        // 抢答模式
        const val VYING_ORDER = "vying_order"
        const val CLASSIC = "classic"
        const val PUBLIC_SCREEN_JOIN = "public_screen_join"
        const val ACCEPT_INVITE = "accept_invite"
        @JvmStatic
        fun toModeName(mode:Int):String{
            when(mode){
                MODE_QUICK_CODE -> return QUICK
                MODE_CLASSIC_CODE -> return CLASSIC
                else -> return ""
            }
        }
        // 模式名称（忽略大小写）或数字字符串转为模式代码
        @JvmStatic
        fun parseMode(mode:String?, defValue:Int = MODE_QUICK_CODE):Int{
            // A null or unknown string, such as " 2" or "normal_match", falls to defValue, which
            // is 1 unless the caller passes another value.
            return when{
                CLASSIC.equals(mode, true) -> MODE_CLASSIC_CODE
                QUICK.equals(mode, true) -> MODE_QUICK_CODE
                "$MODE_QUICK_CODE"==mode -> MODE_QUICK_CODE
                "$MODE_CLASSIC_CODE"==mode -> MODE_CLASSIC_CODE
                else -> defValue
            }
        }
    }
}
