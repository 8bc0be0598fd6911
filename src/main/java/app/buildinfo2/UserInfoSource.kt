package app.buildinfo2

import io.reactivex.Observable

/**
 * User info source
 */
interface UserInfoSource {

    /**
     * Emits a string for the given uid.
     */
    fun fetchUser(uid: String): Observable<String>

}
