// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), a server that commands devices: the base receiver turns
// an incoming broadcast (action com.xiaomi.mipush.RECEIVE_MESSAGE, extra "mipush_type") into the callbacks.
// pass_through / arrived / clicked: the message from extras "mipush_content", "mipush_topic", "mipush_alias" and
// every other String extra as its extra map; command / register: "mipush_command", "mipush_args" (String[]),
// "mipush_result_code" (long), "mipush_reason"; permissions: "mipush_permissions" (String[]).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("mipush_type");
        if ("pass_through".equals(type)) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent));
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if ("clicked".equals(type)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent));
        } else if ("command".equals(type)) {
            onCommandResult(context, new MiPushCommandMessage(intent));
        } else if ("register".equals(type)) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent));
        } else if ("permissions".equals(type)) {
            onRequirePermissions(context, intent.getStringArrayExtra("mipush_permissions"));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
