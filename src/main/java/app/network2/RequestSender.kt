/*
 * Contract for sending one request with a typed body and headers and receiving an Observable of
 * the result.
 */
package app.network2

import io.reactivex.Observable

interface RequestSender<BODY, T> {

    fun send(
            method: String,
            api: String,
            body: BODY? = null,
            headers: Map<String, String>? = null
    ): Observable<T>

}
