/*
 * Contract for a client that connects to a remote service and exposes its Api, Looper and binder.
 * It reports connection status and an error code, queues requests, and takes ready, result and
 * disconnect callbacks, the first two with an optional Handler.
 */
package app.connect;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.ipc.ConnectionStatus;

public interface ApiClient {

     void connect();

     void disconnect();

     Api getApi();

     Looper getLooper();

     void setReadyCallback(ReadyCallback readyCallback, @Nullable Handler handler);

     boolean isConnected();

     boolean isConnecting();

     ConnectionStatus getConnectionStatus();

     int getErrorCode();

     <O> void enqueueRequest(MagnetViewListener<O> listener);

     void setResultCallback(ResultCallback resultCallback, @Nullable Handler handler);

     IBinder getServiceBinder();

     void setDisconnectListener(DisconnectListener disconnectListener);

}
