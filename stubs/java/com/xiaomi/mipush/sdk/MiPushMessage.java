// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a message, read from the broadcast's extras.
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {

    private final String content;
    private final String topic;
    private final String alias;
    private final Map<String, String> extra = new HashMap<>();

    MiPushMessage(Intent intent) {
        content = intent.getStringExtra("mipush_content");
        topic = intent.getStringExtra("mipush_topic");
        alias = intent.getStringExtra("mipush_alias");
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (!key.startsWith("mipush_") && extras.get(key) instanceof String) {
                extra.put(key, extras.getString(key));
            }
        }
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
