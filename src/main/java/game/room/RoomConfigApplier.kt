/*
 * Copies mode and magic from a RoomConfig onto room data. Only the GameRoomData version also
 * copies quantity into playerNumber.
 */
package game.room

fun PrivateRoomData.applyToPrivateRoom(config:RoomConfig){
    mode = config.mode
    magic = config.magic
}
fun TeamRoomData.applyToTeamRoom(config:RoomConfig){
    mode = config.mode
    magic = config.magic
}
fun GameRoomData.applyToRoomData(config:RoomConfig){
    mode = config.mode
    magic = config.magic
    playerNumber = config.quantity
}
