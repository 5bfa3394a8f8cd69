// Stand-in for the Batch push SDK's PushNotificationType (a push service, not served here).
package com.batch.android;

public enum PushNotificationType {
    LIGHTS, SOUND, ALERT
}
