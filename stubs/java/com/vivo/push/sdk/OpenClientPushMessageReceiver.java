// Stand-in for the vivo push SDK (com.vivo.push.sdk), a server that commands devices: the base receiver turns an
// incoming broadcast (action com.vivo.pushclient.action.RECEIVE, extra "vivo_type") into the callbacks.
// regid: "vivo_reg_id"; clicked: "vivo_title", "vivo_content".
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("vivo_type");
        if ("regid".equals(type)) {
            onReceiveRegId(context, intent.getStringExtra("vivo_reg_id"));
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context,
                    new UPSNotificationMessage(intent.getStringExtra("vivo_title"), intent.getStringExtra("vivo_content")));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);
}
