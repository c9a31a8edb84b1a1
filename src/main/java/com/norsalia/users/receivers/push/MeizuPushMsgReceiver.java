/*
 * Receives callbacks from the Meizu push SDK. Results of register, unregister, push-status, tag
 * and alias requests arrive as status objects. Each is logged with the package name and passed as
 * text to sendMessage. The push id carried by every registration result is kept in the shared
 * static ContactUtils.MEIZU_PUSHID. Notifications get a custom status-bar icon, and a tapped
 * notification's self-defined JSON is parsed into a JpushValueBean and routed to a page by
 * RoteUtils. Arrival and deletion of notifications are only logged.
 */
package com.norsalia.users.receivers.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.base.RoteUtils;
import com.norsalia.users.beans.JpushValueBean;

public class MeizuPushMsgReceiver extends MzPushMessageReceiver {
    /**
     * Log tag used by every DebugLogger and Log call in this receiver.
     */
    private static final String TAG = "MzPushMessageReceiver";

    /**
     * 调用 PushManager.register(context) 接口后的结果
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        DebugLogger.i(TAG, "onRegisterStatus " + status + " " + context.getPackageName());
        sendMessage(context, status.toString());
        // Overwrites the process-wide static on every registration callback, so code reading
        // ContactUtils.MEIZU_PUSHID sees whatever id the most recent result carried.
        ContactUtils.MEIZU_PUSHID = status.getPushId();
    }

    /**
     * 调用 PushManager.unRegister(context) 接口后的结果
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, "onUnRegisterStatus " + status + " " + context.getPackageName());
        sendMessage(context, status.toString());
    }


    /**
     *  调用 PushManager.getPushStatus(context) 接口后的结果 状态查询
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        DebugLogger.i(TAG, "onPushStatus " + status + " " + context.getPackageName());
        sendMessage(context, status.toString());
    }

    /**
     * 调用 PushManager.enableTags(context, tags)、PushManager.disableTags(context, tags)、PushManager.unRegisterTags(context)、PushManager.registerTags(context)
     * @param status 标签处理结果
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        DebugLogger.i(TAG, "onSubTagsStatus " + status + " " + context.getPackageName());
        sendMessage(context, status.toString());
    }

    /**
     * 调用 PushManager.registerAlias(context, alias)、PushManager.unRegisterAlias(context, alias)
     * 返回请求结果
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        DebugLogger.i(TAG, "onSubAliasStatus " + status + " " + context.getPackageName());
        sendMessage(context, status.toString());
    }

    /**
     * 修改通知样式
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // Only the small status-bar icon is changed; the builder's other settings are not touched
        // here.
        builder.setStatusBarIcon(R.drawable.mz_push_notification_small_icon);
    }

    /**
     * 点击通知后按自定义内容跳转页面
     * @param message 包含标题、内容、selfDefine
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        // The self-defined content is the notification's JSON payload; when it is null or empty
        // there is nothing to route and the tap is ignored here.
        String selfDefine = message.getSelfDefineContentString();
        if (!TextUtils.isEmpty(selfDefine)) {
            // fastjson fills same-named JpushValueBean properties from the JSON keys; malformed
            // text makes parseObject throw, and nothing here catches it.
            final JpushValueBean bean = JSON.parseObject(selfDefine, JpushValueBean.class);
            RoteUtils.rotePage(context, bean);
        }
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onNotificationArrived title " + message.getTitle()  + "content " + message.getContent()
                + " selfDefineContentString " + message.getSelfDefineContentString() + " notifyId " + message.getNotifyId());
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        // The two strings are joined with no separator, so message "a" with extra "b" is passed on
        // as "ab", and a null extra becomes the text "null".
        Log.i(TAG, "onMessage " + message + " platformExtra " + platformExtra);
        //透传消息到达
        sendMessage(context, message + platformExtra);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onNotificationDeleted title " + message.getTitle()
                + "content " + message.getContent()
                + " selfDefineContentString " + message.getSelfDefineContentString()
                + " notifyId " + message.getNotifyId());
    }

    private void sendMessage(final Context context, final String s) {
    }

    /**
     * A Toast has to be shown from a thread with a Looper, so the call is posted to the main
     * looper, which lets print be called from any thread.
     */
    private void print(final Context context, final String info) {
        new Handler(context.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                    }
                });

    }
}
