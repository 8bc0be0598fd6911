/*
 * Keeps per-user, per-room-type game rules (mode, magic switch, player count) in a key-value store
 * and merges them with server defaults held in a shared cache. Loading a room applies the cached
 * server default for its category first, then any locally saved value on top. So a saved choice
 * wins over the default, and the default wins over the object's own initial value. The companion
 * fetches match conditions, keeps their game_class_map, and derives public, private and team
 * RoomConfig entries from it. It also tracks the recommended bet used for quick-game entry.
 */
package app.gameentry

import account.AccountFacade
import android.annotation.SuppressLint
import app.game.ApiPaths
import app.json.JsonUtils
import app.json2.jsonObjectNotEmpty
import app.rx.observeFlowableOnMain
import app.settings.GameSettings
import app.storage2.KvStore
import game.room.GameLocalRoomData
import game.room.GameRoomData
import game.room.MatchConstants
import game.room.PrivateRoomData
import game.room.RoomConfig
import game.room.*
import game.room.RoomEnterData
import game.room.RoomRecommend
import game.room.TeamRoomData
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlin.jvm.JvmStatic
import logging.Logger
import org.json.JSONObject

/**
 * 游戏配置本地存储/加载
 *
 * 本地存储有三个 key（以 roomType 为前缀）：
 *
 * - `game_mode = 房间模式`
 * - `game_magic = 魔法开关`
 * - `game_players = 房间人数`
 *
 * 读取流程
 *
 * - 通过请求从线上获取所有集合下最新的默认配置
 * - 调时，判断本地是否设置值，没有则使用默认值
 *
 * 保存流程
 *
 * - 每个配置存储本地
 */
class GameRulesStore(val roomType: String) {

    /** 当前用户的本地存储 */
    val prefs: KvStore get() = GameSettings.getUser(AccountFacade.getCurrentUserId())

    /**
     * The store holds a value only after a save, so the caller's default covers the rest. prefs is
     * looked up on every call, which means the user who is current at call time decides which
     * store is read.
     */
    fun getGameMode(default: Int): Int {
        return prefs.getInt(scopedKey("game_mode"), default)
    }

    fun getGameMagic(default: Boolean): Boolean {
        return prefs.getBoolean(scopedKey("game_magic"), default)
    }

    fun getGamePlayers(default: Int): Int {
        return prefs.getInt(scopedKey("game_players"), default)
    }

    fun saveGameMode(value: Int) {
        val key = scopedKey("game_mode")
        Logger.log("LUDO-Game", "GameRulesStore save $key $value")
        prefs.putInt(key, value)
    }

    fun saveGameMagic(value: Boolean) {
        val key = scopedKey("game_magic")
        Logger.log("LUDO-Game", "GameRulesStore save $key $value")
        prefs.putBoolean(key, value)
    }

    fun saveGamePlayers(value: Int) {
        val key = scopedKey("game_players")
        Logger.log("LUDO-Game", "GameRulesStore save $key $value")
        prefs.putInt(key, value)
    }

    /**
     * Prefixes the key with roomType so each room type keeps separate rules; for example, roomType
     * "team" with "game_mode" gives "team_game_mode".
     */
    fun scopedKey(key: String): String = "${roomType}_$key"

    /**
     * 保存公共游戏中用户设置的规则
     */
    fun saveRoomRules(game: GameRoomData) {
        saveGameMode(game.mode)
        saveGameMagic(game.isMagic)
        // Saves the resolved player count, which loadRoomRules later reads back into playerNumber.
        saveGamePlayers(game.playerNumberValue)
    }

    /**
     * 加载公共房间的默认配置
     *
     * 从后台获取默认规则，再读取本地存储的规则
     */
    fun loadRoomRules(roomData: GameRoomData) {
        // This is null until the public config is cached. In that case the call only starts a
        // fetch, and the saved values are layered over roomData's current fields instead.
        getPublicConfig()?.let { conf ->
            roomData.applyToRoomData(conf)
            Logger.log("LUDO-Game", "GameRulesStore $roomType: default = $conf")
        }
        // Order matters: each field takes its saved value and falls back to what the server
        // default just set. For example, default mode 2 with saved mode 1 gives 1; with nothing
        // saved it gives 2.
        roomData.mode = getGameMode(roomData.mode)
        roomData.isMagic = getGameMagic(roomData.isMagic)
        roomData.playerNumber = getGamePlayers(roomData.playerNumberValue)
        Logger.log("LUDO-Game", "GameRulesStore $roomType: load = $roomData")
    }

    /**
     * 保存【团队】规则
     */
    fun saveBasicRules(roomData: TeamRoomData) {
        // Team rules store only mode and magic; no player count is saved or loaded for them.
        saveGameMode(roomData.mode)
        saveGameMagic(roomData.isMagic)
    }

    /**
     * 加载【团队】默认配置
     */
    fun loadRoomData(roomData: TeamRoomData) {
        getTeamConfig()?.let { def ->
            roomData.applyToTeamRoom(def)
            Logger.log("LUDO-Game", "GameRulesStore $roomType: default = $def")
        }
        roomData.mode = getGameMode(roomData.mode)
        roomData.isMagic = getGameMagic(roomData.isMagic)
        Logger.log("LUDO-Game", "GameRulesStore $roomType: load = $roomData")
    }

    /**
     * 保存【本地】规则
     */
    fun saveRoomSettings(roomData: GameLocalRoomData) {
        saveGameMode(roomData.gameModeValue)
        saveGameMagic(roomData.isGameMagicValue)
        saveGamePlayers(roomData.gamePlayersValue)
    }

    /**
     * 加载【本地】规则
     */
    fun loadRoomSettings(roomData: GameLocalRoomData) {
        // Local rooms get no server default; only saved values are laid over the room's own
        // values.
        roomData.gameMode = getGameMode(roomData.gameModeValue)
        roomData.isGameMagic = getGameMagic(roomData.isGameMagicValue)
        roomData.gamePlayers = getGamePlayers(roomData.gamePlayersValue)
    }

    /**
     * 保存【私人】规则
     */
    fun saveMatchRules(roomData: PrivateRoomData) {
        saveGameMode(roomData.modeValue)
        saveGameMagic(roomData.isMagicValue)
    }

    /**
     * 加载【私人】默认配置
     */
    fun loadMatchRules(roomData: PrivateRoomData) {
        // Uses the same default-then-saved order as loadRoomRules, but with the private category.
        getPrivateConfig()?.let { def ->
            roomData.applyToPrivateRoom(def)
            Logger.log("LUDO-Game", "GameRulesStore $roomType: default = $def")
        }
        roomData.mode = getGameMode(roomData.modeValue)
        roomData.isMagic = getGameMagic(roomData.isMagicValue)
        Logger.log("LUDO-Game", "GameRulesStore $roomType: load = $roomData")
    }

    /**
     * State here is shared by every instance and every room type: one class map, one config cache
     * keyed "public", "private" and "team", and one recommended bet.
     */
    companion object {

        /**
         * 游戏分类配置 `game_class_map`
         *
         * - "0" 公共
         * - "2" 私人
         * - "3" 团队
         */
        private var gameClassMap: JSONObject? = null

        /** 某种类型的游戏配置 */
        private val configsByScope = mutableMapOf<String, RoomConfig>()

        /** 推荐投注 */
        private var recommendedBet = 10

        /**
         * 预先请求后台, 获取房间规则
         */
        @SuppressLint("CheckResult")
        @JvmStatic
        fun prefetchGameRules() {
            // The response goes through cacheGameConfig. Failures are dropped, which leaves
            // gameClassMap null, so the next fetchConfigData asks the server again.
            ApiPaths.fetchMatchConditions().subscribe({
                onPrefetchLoaded(it)
            }, { ignorePrefetchError(it) })
        }

        private fun onPrefetchLoaded(data: JSONObject) {
            cacheGameConfig(data)
        }

        private fun ignorePrefetchError(e: Throwable) {
            // 获取不到，默认为空
        }

        /**
         * 快速开始，返回快速投注场参数
         *
         * @return 快速开始入参
         */
        @JvmStatic
        fun createQuickGameConfig(): RoomEnterData {
            // Starts from recommendedBet, which is 10 until fetchGameBetRecommendation finds
            // another value, and marks the entry as a quick game.
            val data = RoomEnterData(
                4,
                "quick",
                true,
                recommendedBet
            ).also {
                it.enterType = "quick_game"
            }

            // When the public default is cached, its mode, magic and player count replace the
            // constructor values; otherwise those stay as given.
            getPublicConfig()?.let {
                data.mode = MatchConstants.toModeName(it.modeValue)
                data.isMagic = it.isMagicEnabled
                data.players = it.quantityValue
            }
            return data
        }

        /**
         * 加载【公共】默认配置
         */
        //region 公共
        @SuppressLint("CheckResult")
        fun getPublicConfig(): RoomConfig? {
            // Returns whatever is cached now and never waits. While the cache is empty, every call
            // starts a new fetch whose result is stored later.
            val config = configsByScope["public"]
            if (config == null) {
                fetchPublicConfig().subscribe({ cachePublicConfig(it) }, { ignorePublicError(it) })
            }
            return config
        }

        /**
         * 请求缓存公共配置
         */
        fun fetchPublicConfig(): Observable<RoomConfig> {
            // Narrows the shared class map to its public entry.
            return fetchConfigData().map<RoomConfig> { parsePublicConfig(it) }.observeFlowableOnMain()
        }

        /**
         * 解析公共默认配置
         */
        private fun parsePublicConfig(data: JSONObject): RoomConfig? {
            return JsonUtils.fromJson2(
                data.optJSONObject("0")?.toString(),
                RoomConfig::class.java
            )
        }

        /**
         * 请求成功后，缓存
         */
        private fun cachePublicConfig(it: RoomConfig?) {
            // A null parse result is not cached, so the next getter call fetches again.
            it?.let { configsByScope.put("public", it) }
        }

        /**
         * 请求失败后，忽略
         */
        private fun ignorePublicError(e: Throwable) {
        }
        //endregion

        /**
         * 加载【私人】默认配置
         */
        //region 私人

        /**
         * 从缓存中获取私人默认配置
         * - 如果没有，则请求后台获取
         */
        @SuppressLint("CheckResult")
        fun getPrivateConfig(): RoomConfig? {
            // Follows the same cache-or-fetch rule as getPublicConfig, but for the private entry.
            val config = configsByScope["private"]
            if (config == null) {
                fetchPrivateConfig().subscribe({ cachePrivateConfig(it) }, { ignorePrivateError(it) })
            }
            return config
        }

        /**
         * 获取后台的私人默认配置
         */
        fun fetchPrivateConfig(): Observable<RoomConfig> {
            return fetchConfigData().map<RoomConfig> { parsePrivateConfig(it) }.observeFlowableOnMain()
        }

        /**
         * 解析私人默认配置
         */
        private fun parsePrivateConfig(data: JSONObject): RoomConfig? {
            return JsonUtils.fromJson2(
                data.optJSONObject("2")?.toString(),
                RoomConfig::class.java
            )
        }

        /**
         * 请求成功后，缓存
         */
        private fun cachePrivateConfig(it: RoomConfig?) {
            it?.let { configsByScope.put("private", it) }
        }

        /**
         * 请求失败后，忽略
         */
        private fun ignorePrivateError(e: Throwable) {
        }

        //endregion

        /**
         * 加载【团队】默认配置
         */
        //region 团队

        /**
         * 从缓存中获取团队默认配置
         * - 如果没有，则请求后台获取
         */
        @SuppressLint("CheckResult")
        fun getTeamConfig(): RoomConfig? {
            // Follows the same cache-or-fetch rule as the public and private getters.
            val config = configsByScope["team"]
            if (config == null) {
                fetchTeamConfig().subscribe({ cacheTeamConfig(it) }, { ignoreTeamError(it) })
            }
            return config
        }

        /**
         * 获取后台的团队默认配置
         */
        fun fetchTeamConfig(): Observable<RoomConfig> {
            return fetchConfigData().map<RoomConfig> { parseTeamConfig(it) }.observeFlowableOnMain()
        }

        /**
         * 解析团队默认配置
         */
        private fun parseTeamConfig(data: JSONObject): RoomConfig? {
            return JsonUtils.fromJson2(
                data.optJSONObject("3")?.toString(),
                RoomConfig::class.java
            )
        }

        /**
         * 请求成功后，缓存
         */
        private fun cacheTeamConfig(it: RoomConfig?) {
            it?.let { configsByScope.put("team", it) }
        }

        /**
         * 请求失败后，忽略
         */
        private fun ignoreTeamError(e: Throwable) {
        }
        //endregion

        /**
         * 合理的获取后台当前所有集合中的默认配置数据
         */
        @SuppressLint("CheckResult")
        fun fetchConfigData(): Observable<JSONObject> {
            // Deferred: nothing runs until subscription, and each subscriber triggers its own
            // fetchGameClassMap. A cached map is answered at once, while a missing one causes a
            // request.
            return Single.create<JSONObject> { t: SingleEmitter<JSONObject> ->
                fetchGameClassMap(t)
            }.toObservable()
        }

        /**
         * 获取最新的 集合[] 游戏分类
         *
         * 默认不同集合只会获取一次, 直到 "gameClassMap" 被清除。
         */
        private fun fetchGameClassMap(emitter: SingleEmitter<JSONObject>) {
            // A map that is present but empty counts as missing and is fetched again.
            if (gameClassMap != null && gameClassMap?.jsonObjectNotEmpty() == true)
                emitter.onSuccess(gameClassMap!!)
            else ApiPaths.fetchMatchConditions()
                .subscribe({ onGameClassMapLoaded(emitter, it) }, { emitError(emitter, it) })
        }

        private fun onGameClassMapLoaded(emitter: SingleEmitter<JSONObject>, data: JSONObject) {
            cacheGameConfig(data)
            // If the response carried no game_class_map, subscribers get a NullPointerException
            // error, which the config getters ignore.
            if (gameClassMap != null) emitter.onSuccess(gameClassMap!!)
            else emitter.onError(NullPointerException())
        }

        /**
         * 缓存 `gameClassMap`
         *
         * - 有数据时清除已缓存的默认配置
         * - 再重新获取公共、私人、团队默认配置
         */
        fun cacheGameConfig(data: JSONObject?) {
            // The scoped configs are cleared and fetched again only when a non-empty map arrives,
            // so an empty or missing map keeps the old configs and starts no new requests.
            gameClassMap = data?.optJSONObject("game_class_map")
            if (gameClassMap != null && gameClassMap?.jsonObjectNotEmpty() == true) {
                configsByScope.clear()
                // Each getter finds its cache empty after the clear and fetches again; the cached
                // map lets those fetches skip the network.
                getPublicConfig()
                getPrivateConfig()
                getTeamConfig()
            }
        }

        private fun emitError(emitter: SingleEmitter<JSONObject>, e: Throwable) {
            emitter.onError(e)
        }

        /**
         * 获取推荐投注，并更新 recommendedBet
         */
        fun fetchGameBetRecommendation(): Observable<RoomRecommend> {
            // Switches to the main thread before flatMap, so recommendedBet is written there. The
            // response itself passes through unchanged.
            return ApiPaths.fetchMatchRoomConf().observeOn(AndroidSchedulers.mainThread())
                .flatMap { applyRecommendedBet(it) }
        }

        private fun applyRecommendedBet(it: RoomRecommend): ObservableSource<RoomRecommend> {
            if (!it.roomsList.isNullOrEmpty()) {
                // Starts from the first room's bet, and each room flagged as recommended
                // overwrites it, so the last flagged room wins. For example, bets 5, 20 (flagged)
                // and 50 (flagged) give 50; with none flagged, the result is 5.
                val bet = it.roomsList?.firstOrNull()?.bets
                var bestBet = bet
                it.roomsList?.forEach {
                    if (it.isRecommendValue) bestBet = it.bets
                }
                // A null bet keeps the previous value, and an empty or null list skips the update
                // entirely.
                recommendedBet = bestBet ?: recommendedBet
            }
            return Observable.just(it)
        }
    }
}
