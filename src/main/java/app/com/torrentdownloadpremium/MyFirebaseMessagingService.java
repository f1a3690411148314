/*
 * Receives Firebase Cloud Messaging messages in onMessageReceived and handles none of them.
 */
package app.com.torrentdownloadpremium;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
