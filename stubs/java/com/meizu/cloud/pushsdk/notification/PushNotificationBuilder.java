// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.notification): how an arrived notification looks.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {

    private int statusBarIcon = android.R.drawable.stat_notify_chat;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }
}
