// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not on Maven Central): the service the push service
// hands new tokens and messages to. There is no push service here, so only a caller acting as one calls these.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
