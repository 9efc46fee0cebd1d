/*
 * Holds the topic name that the messaging service subscribes to whenever a new push token arrives.
 */
package com.sytenex.mastdp.Notifications;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FirebaseTopics {
    String TDP_TOPIC = "TDP_Android";
}
