// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.handler): a notification, read from the broadcast.
package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

public class MzPushMessage {

    private final String title;
    private final String content;
    private final String selfDefineContentString;
    private final int notifyId;

    public MzPushMessage(Intent intent) {
        title = intent.getStringExtra("mz_title");
        content = intent.getStringExtra("mz_content");
        selfDefineContentString = intent.getStringExtra("mz_self_define");
        notifyId = intent.getIntExtra("mz_notify_id", 0);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
