// Stand-in for firebase-messaging's RemoteMessage (not served by our registries): no members.
package com.google.firebase.messaging;

/**
 * Has no getData or getFrom, unlike Firebase's RemoteMessage.
 */
public class RemoteMessage {
}
