/*
 * Subscribes the device to a Firebase Cloud Messaging topic, logging the topic instead of throwing
 * when the call fails.
 */
package com.sytenex.mastdp.Utils;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationsUtil {

    // SUSCRIPCION A UN TOPIC
    public static void subscribeToTopic(String topic) {

        try {

            FirebaseMessaging.getInstance().subscribeToTopic(topic);

        }catch (Exception e) {

            LogUtils.e("SUBSCRIBE_TO_TOPIC", "Ha ocurrido un error al suscribirse al topic: " + topic);
        }
    }
}
