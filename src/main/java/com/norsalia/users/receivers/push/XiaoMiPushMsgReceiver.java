/*
 * Receives callbacks from the Xiaomi push SDK and keeps the latest registration id, topic, alias,
 * account and accept-time window in instance fields. Command results are matched by command name.
 * A result code of 0 counts as success, and the first one or two command arguments are copied into
 * the fields. Otherwise the SDK's reason text is used, and either way a status text is built from
 * string resources. A tapped notification's extra map becomes a JpushValueBean routed by
 * RoteUtils, and permission requests from the SDK open PermissionActivity.
 */
package com.norsalia.users.receivers.push;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.norsalia.users.R;
import com.norsalia.users.activitys.PermissionActivity;
import com.norsalia.users.base.RoteUtils;
import com.norsalia.users.beans.JpushValueBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoMiPushMsgReceiver extends PushMessageReceiver {
    /**
     * Instance state written by the callbacks below; each starts null and holds only the last
     * value written.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String logText = context.getString(R.string.recv_passthrough_message, message.getContent());

        // Topic takes priority: when a message carries both, only mTopic changes, and mAlias is
        // updated only for alias-addressed messages without a topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The extra map is serialized to JSON and parsed back so its keys fill same-named
        // JpushValueBean properties, e.g. an entry type -> "2" is written as {"type":"2"}.
        String logText = JSON.toJSONString(message.getExtra());
        if (!TextUtils.isEmpty(logText)) {
            final JpushValueBean bean = JSON.parseObject(logText, JpushValueBean.class);
            RoteUtils.rotePage(context, bean);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String logText = context.getString(R.string.arrive_notification_message, message.getContent());
        // Same topic-over-alias rule as for pass-through messages.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message.obtain().obj = logText;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list leaves the arguments null instead of throwing, e.g. a
        // one-element list gives cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String logText = "";
        if ("register".equals(command)) {
            // A result code of 0 means success; any other code takes the failure text, which for
            // most commands includes the SDK's reason.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                logText = context.getString(R.string.register_success);
            } else {
                logText = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                logText = context.getString(R.string.set_alias_success, mAlias);
            } else {
                logText = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On unset success the removed alias is stored, so mAlias holds the last alias
                // touched rather than one still set; unset-account and the topic unsubscribe below
                // behave the same way.
                mAlias = cmdArg1;
                logText = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                logText = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                logText = context.getString(R.string.set_account_success, mAccount);
            } else {
                logText = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                logText = context.getString(R.string.unset_account_success, mAccount);
            } else {
                logText = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                logText = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                logText = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                logText = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                logText = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            // Both arguments are used here, e.g. arguments ["08:00","22:00"] set mStartTime to
            // "08:00" and mEndTime to "22:00" and fill both placeholders of the success text.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                logText = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                logText = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // 以上命令之外的命令回执
            logText = message.getReason();
        }

        Message.obtain().obj = logText;
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Repeats the register branch of onCommandResult, so mRegId is taken from the first
        // argument whichever callback reports the registration.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String logText = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                logText = context.getString(R.string.register_success);
            } else {
                logText = context.getString(R.string.register_fail);
            }
        } else {
            logText = message.getReason();
        }

        Message.obtain().obj = logText;
    }

    /**
     * Joins with a leading space and a space after every element, e.g. {"a","b"} gives " a b " and
     * an empty array gives " "; a null array throws NullPointerException at arry.length.
     */
    public String arrayToString(String[] arry) {
        String str = " ";
        int len = arry.length;
        for (int i = 0; i < len; i++) {
            str += arry[i] + " ";
        }
        return str;
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        // Runtime permissions exist only from API 23 and apply only when the app also targets 23
        // or higher; otherwise nothing is launched after the superclass call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            // The array travels as a String[] extra under the key "permissions", which the
            // receiving activity has to read under that same key.
            intent.putExtra("permissions", permissions);
            intent.setComponent(new ComponentName(context.getPackageName(), PermissionActivity.class.getCanonicalName()));
            // NEW_TASK is required because a receiver's context is not an Activity;
            // EXCLUDE_FROM_RECENTS keeps the permission screen out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // hh is the 12-hour clock with no AM/PM marker, so a time of 14:05:09 comes out as
        // 02:05:09; the default time zone and locale are used.
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }
}
