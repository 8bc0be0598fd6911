/*
 * Names the intent extras that pass entry data between screens and reads them back. Each reader
 * can optionally consume its value, so a later read of the same intent no longer finds it. Every
 * reader treats a null intent as having no value.
 */
package app.gameentry

import android.content.Intent
import android.net.Uri
import game.room.RoomEnterData

interface GameEntryKeys {

    //region 数据项键入

    companion object {

        /** 入口写入其它场景的入参名  */
        const val ROOM_ID = "room_id"

        const val TEAM_ID = "team_id"

        /** 私人房间 */
        const val PRIVATE_ROOM = "private_room"

        /** 团队进入 */
        const val TEAM_ROOM = "team_room"

        const val OFFLINE_ROOM = "offline_room"

        /** 自动匹配数据 */
        const val AUTO_MATCH_DATA = "auto_match_data"

        /** 入口来源页面标识 */
        const val PAGE_FROM = "page_from"

        /** 是否引导 */
        const val IS_GUIDE = "is_guide"

        /** 入场方式 */
        const val ENTRY_TYPE = "entry_type"

        const val GAME_RECALL = "game_recall"

        /**
         * Consumes by writing false rather than removing the extra, so a second call returns
         * false. A missing extra or a null intent also gives false.
         */
        fun isGuide(intent: Intent?, remove: Boolean): Boolean {
            if (intent == null) return false
            val value = intent.getBooleanExtra(IS_GUIDE, false)
            if (remove) intent.putExtra(IS_GUIDE, false)
            return value
        }

        /**
         * 房间ID
         *
         * - 有值返回，remove 为 true 时删除
         * - intent 为空返回null，无值返回空字符串
         */
        fun getRoomId(intent: Intent?, remove: Boolean): String? {
            if (intent == null) return null
            val value = intent.getStringExtra(ROOM_ID)
            // Missing and empty values both return "" and leave the intent untouched, so callers
            // can tell a null intent (null) from an absent id (""). The remove flag applies only
            // to a non-empty value.
            if (value.isNullOrEmpty()) return ""
            if (remove) intent.removeExtra(ROOM_ID)
            return value
        }

        fun getTeamId(intent: Intent?, remove: Boolean): String? {
            if (intent == null) return null
            val value = intent.getStringExtra(TEAM_ID)
            // Follows the same rules as getRoomId: a null intent gives null, and a missing or
            // empty value gives "".
            if (value.isNullOrEmpty()) return ""
            if (remove) intent.removeExtra(TEAM_ID)
            return value
        }

        /**
         * 入口来源页面 (added: the local room entry reads the page source under this name)
         *
         * - 有值返回，remove 为 true 时删除
         */
        fun parseLaunchSource(intent: Intent?, remove: Boolean): String? {
            // Unlike the id readers, an absent extra returns null rather than "". An empty string
            // is returned as is and is removed when asked.
            val value = intent?.getStringExtra(PAGE_FROM) ?: return null
            if (remove) intent.removeExtra(PAGE_FROM)
            return value
        }

        /**
         * 获取自动匹配数据
         *
         * - 有值返回，remove 为 true 时删除
         * - 无值返回null
         */
        fun getAutoMatchData(intent: Intent?, remove: Boolean): RoomEnterData? {
            if (intent == null) return null
            // Read as a RoomEnterData Parcelable; nothing is removed when it is absent.
            val data = intent.getParcelableExtra<RoomEnterData>(AUTO_MATCH_DATA) ?: return null
            if (remove) intent.removeExtra(AUTO_MATCH_DATA)
            return data
        }

        /**
         * 地址跳转信息
         *
         * - 有值返回，remove 为 true 时删除
         * - 无值返回null
         */
        fun getIntentData(intent: Intent?, remove: Boolean): Uri? {
            val data = intent?.data
            // Clears the data URI whenever remove is true, even if it was already null. The value
            // read before clearing is the one returned.
            if (remove) intent?.data = null
            return data
        }
    }

    //endregion
}
