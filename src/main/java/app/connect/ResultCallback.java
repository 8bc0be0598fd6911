/*
 * Receives a StatusResult, which BusinessHandler builds from arg1 of message code 101.
 */
package app.connect;

import app.ipc.StatusResult;

public interface ResultCallback {
    void onResult( StatusResult result);
}
