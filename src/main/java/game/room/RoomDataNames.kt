package game.room

// The game entry screens and stores read the room data fields under these names (Java-style
// getters and "...Value" names); each one reads or writes the field it stands for.

var GameRoomData.isMagic: Boolean
    get() = magic
    set(value) { magic = value }
val GameRoomData.playerNumberValue: Int get() = playerNumber

var TeamRoomData.isMagic: Boolean
    get() = magic
    set(value) { magic = value }

var PrivateRoomData.isMagic: Boolean
    get() = magic
    set(value) { magic = value }
val PrivateRoomData.modeValue: Int get() = mode
val PrivateRoomData.isMagicValue: Boolean get() = magic

val RoomConfig.modeValue: Int get() = mode
val RoomConfig.isMagicEnabled: Boolean get() = magic
val RoomConfig.quantityValue: Int get() = quantity

val RoomRecommend.roomsList: List<RoomItem>? get() = rooms
val RoomItem.isRecommendValue: Boolean get() = isRecommend
val RoomItem.assetMinValue: Int get() = assetMin

var GameLocalRoomData.gameMode: Int
    get() = mode
    set(value) { mode = value }
var GameLocalRoomData.isGameMagic: Boolean
    get() = magic
    set(value) { magic = value }
var GameLocalRoomData.gamePlayers: Int
    get() = players
    set(value) { players = value }
val GameLocalRoomData.gameModeValue: Int get() = mode
val GameLocalRoomData.isGameMagicValue: Boolean get() = magic
val GameLocalRoomData.gamePlayersValue: Int get() = players
val GameLocalRoomData.storeIdValue: Long get() = storeId
fun GameLocalRoomData.getModeValue(): Int = mode
fun GameLocalRoomData.setModeValue(value: Int) { mode = value }
fun GameLocalRoomData.getPlayersValue(): Int = players
fun GameLocalRoomData.setPlayersValue(value: Int) { players = value }
fun GameLocalRoomData.getNamesValue(): MutableList<String?> = names.toMutableList()
fun GameLocalRoomData.setNames(value: List<String?>) { names = value.map { it.orEmpty() } }
fun GameLocalRoomData.getTimestamp(): Long = timestamp

var RoomEnterData.isMagic: Boolean
    get() = magic
    set(value) { magic = value }
