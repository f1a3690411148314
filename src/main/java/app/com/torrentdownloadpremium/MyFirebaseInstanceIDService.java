/*
 * Receives Firebase Cloud Messaging token refreshes and does nothing with the new token.
 */
package app.com.torrentdownloadpremium;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String REG_TOKEN ="REG_TOKEN";

    @Override
    public void onNewToken(String s) {
    }

}
