/*
 * Converts GameRoomData into RoomEnterData, turning the numeric mode into a mode name.
 */
package game.room

fun GameRoomData.toRoomConfig(): RoomEnterData {
    return RoomEnterData(
        playerNumber, MatchConstants.toModeName(mode), magic, bets, enterType = enterType
    )
}
