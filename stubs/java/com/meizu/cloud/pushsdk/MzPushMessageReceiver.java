// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk), a server that commands devices: the base receiver turns
// an incoming broadcast (action com.meizu.flyme.push.intent.MESSAGE, extra "mz_method") into the callbacks.
// register_status: "mz_push_id", "mz_code"; unregister_status, push_status, sub_tags_status, sub_alias_status:
// "mz_code"; message: "mz_message", "mz_platform_extra"; notification_arrived / _clicked / _deleted: "mz_title",
// "mz_content", "mz_self_define", "mz_notify_id" (int). An arrived notification is shown with the builder the
// receiver updates in onUpdateNotificationBuilder.
package com.meizu.cloud.pushsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("mz_method");
        String code = intent.getStringExtra("mz_code");
        if ("register_status".equals(method)) {
            onRegisterStatus(context, new RegisterStatus(code, intent.getStringExtra("mz_push_id")));
        } else if ("unregister_status".equals(method)) {
            onUnRegisterStatus(context, new UnRegisterStatus(code));
        } else if ("push_status".equals(method)) {
            onPushStatus(context, new PushSwitchStatus(code));
        } else if ("sub_tags_status".equals(method)) {
            onSubTagsStatus(context, new SubTagsStatus(code));
        } else if ("sub_alias_status".equals(method)) {
            onSubAliasStatus(context, new SubAliasStatus(code));
        } else if ("message".equals(method)) {
            onMessage(context, intent.getStringExtra("mz_message"), intent.getStringExtra("mz_platform_extra"));
        } else if ("notification_arrived".equals(method)) {
            MzPushMessage message = new MzPushMessage(intent);
            PushNotificationBuilder builder = new PushNotificationBuilder();
            onUpdateNotificationBuilder(builder);
            // The notification built here has no tap action, so a tap on it never reaches
            // onNotificationClicked, unlike the Meizu SDK, where it does; here that callback comes
            // only from a notification_clicked broadcast.
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(builder.getStatusBarIcon())
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getContent())
                    .build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(message.getNotifyId(), notification);
            onNotificationArrived(context, message);
        } else if ("notification_clicked".equals(method)) {
            onNotificationClicked(context, new MzPushMessage(intent));
        } else if ("notification_deleted".equals(method)) {
            onNotificationDeleted(context, new MzPushMessage(intent));
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }
}
