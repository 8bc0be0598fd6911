package app.bridge;

import androidx.annotation.NonNull;

import app.jsbridge.BridgeBase;

/** Told of each bridge message the web side sends to the client (GameCore is one). */
public interface ClientCallback {
    void onResult(@NonNull BridgeBase hub);
}
