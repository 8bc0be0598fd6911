/*
 * Runs a request from its method, URL, body and headers as an Observable.
 */
package network.api

import io.reactivex.Observable

interface RequestExecutor<BODY, RESPONSE> {

    fun execute(
        method: String,
        url: String,
        body: BODY?,
        headers: Map<String, String>?
    ): Observable<RESPONSE>
}
