/*
 * Stand-in for the OneSignal push-notification SDK, whose player id only its company's server
 * can give. It holds just what LoginActivity calls: the device state, with an id made once per
 * process, and the subscription observer, which it never calls.
 */
package com.onesignal;

import java.util.UUID;

public class OneSignal {
    private static final OSDeviceState deviceState = new OSDeviceState(UUID.randomUUID().toString());
    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        // No subscription ever changes here, so the observer is never called.
    }

    public static OSDeviceState getDeviceState() {
        return deviceState;
    }
}
