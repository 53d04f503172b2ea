package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK. It receives no pushes: it keeps the handler given to init
 * and the tags last sent, and notificationOpened hands an opened notification to that handler.
 */
public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    private static NotificationOpenedHandler handler;
    private static JSONObject tags;

    public static void init(Context context, String googleProjectNumber, String appId, NotificationOpenedHandler openedHandler) {
        handler = openedHandler;
    }

    public static void enableInAppAlertNotification(boolean enable) {
    }

    public static void sendTags(JSONObject keyValues) {
        tags = keyValues;
    }

    public static JSONObject getTags() {
        return tags;
    }

    public static void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        handler.notificationOpened(message, additionalData, isActive);
    }
}
