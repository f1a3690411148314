// Stand-in for firebase-messaging's FirebaseMessagingService (not served by our registries):
// a plain Service whose two callbacks do nothing, so the app's services compile and register.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
