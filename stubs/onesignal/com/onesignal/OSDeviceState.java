/*
 * Stand-in for the OneSignal SDK's device state (see OneSignal.java): the player id only.
 */
package com.onesignal;

public class OSDeviceState {
    private final String userId;

    OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
