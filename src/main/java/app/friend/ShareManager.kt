/*
 * Collects share deep links and turns a share key into a room join. addShareUri accepts only
 * private-room and team links, queues the URI and remembers its share_key. Once the user is logged
 * in, requestShareInfo sends that key to the share-info endpoint and consumes it. handleShareInfo
 * then runs on the main thread, maps the reply to a room id and room type, and joins through
 * LudoRoomManager on the current activity. The queued URIs are a separate list that is only read
 * by getPendingShareUrls and emptied by clearPendingShares.
 */
package app.friend

import android.annotation.SuppressLint
import android.net.Uri
import account.AccountFacade
import app.gameentry.LudoRoomManager
import app.headers.ClientInitializer
import io.reactivex.android.schedulers.AndroidSchedulers
import app.network2.getRequest
import org.cocos2dx.javascript.AppApplication
import org.json.JSONObject

object ShareManager {
    const val SHARE_TEAM = "share_team"
    const val PRIVATE_ROOM = "private_room"
    val pendingShareUris:MutableList<Uri> = mutableListOf()
    var shareKey:String =""
    fun addShareUri(uri: Uri){
        val shareType = uri.getQueryParameter("share_type");
        // Other share types are ignored. A later accepted URI overwrites shareKey, so only the
        // most recent key is requested, and a missing share_key stores "".
        if (shareType==PRIVATE_ROOM|| shareType=="share_team"){
            shareKey =uri.getQueryParameter("share_key")?:""
            pendingShareUris.add(uri)
        }
    }

    @SuppressLint("CheckResult")
    fun requestShareInfo():Boolean{
        // The key is left in place when logged out, so a later call can still use it.
        if(!AccountFacade.isUserLoggedIn()){
            return false
        }
        if(shareKey.isEmpty()){
            return false
        }
        val params:MutableMap<String,String> = mutableMapOf()
        params["share_key"] = shareKey
        // The key is cleared before the response arrives, so a failed request does not reuse it.
        shareKey = ""
        ClientInitializer.getDefaultApi()
            .getRequest("/api/app/share/v1/get_share_info",params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleShareInfo(it)
            }, {
                printError(it)
            })
        // true only means the request was sent, not that a room was joined.
        return true
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }


    private fun handleShareInfo(jsonObject: JSONObject) {
        val shareType = jsonObject.optString("share_type")
        val userId = jsonObject.optLong("user_id")
        // info arrives as a JSON string nested in the response and is parsed a second time.
        val info= JSONObject(jsonObject.optString("info"))
        var id =""
        var type =""
        if (shareType== PRIVATE_ROOM){
            id = info.optString("room_id")
        }else if (shareType == SHARE_TEAM){
            id = info.optString("team_id")
        }
        // Example: share_type "private_room" with info {"room_id":"r1"} gives id "r1" and type
        // "game_room_private".
        if (shareType== PRIVATE_ROOM){
            type = "game_room_private"
        }else if (shareType == SHARE_TEAM){
            type = "game_room_team"
        }
        // An unknown share type, an empty id or no current activity means nothing happens.
        if(id.isNotEmpty()&&type.isNotEmpty()){
            val activity = AppApplication.getCurrentActivity()
            if(activity!=null){
                LudoRoomManager.joinRoomWithUserCheck(activity, id, type,userId)
            }
        }
    }

    fun clearPendingShares() {
        pendingShareUris.clear()
    }

    /**
     * Returns a new list of strings, so later changes to the pending URIs do not affect it.
     */
    fun getPendingShareUrls(): List<String> {
        val shareUrls = ArrayList<String>(pendingShareUris.size)
        pendingShareUris.forEach {
            shareUrls.add(it.toString())
        }
        return shareUrls
    }
}
