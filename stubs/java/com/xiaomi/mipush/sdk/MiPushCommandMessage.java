// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a command's result, read from the broadcast's extras.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class MiPushCommandMessage {

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;
    private final String reason;

    MiPushCommandMessage(Intent intent) {
        command = intent.getStringExtra("mipush_command");
        String[] args = intent.getStringArrayExtra("mipush_args");
        commandArguments = args == null ? null : Arrays.asList(args);
        resultCode = intent.getLongExtra("mipush_result_code", 0L);
        reason = intent.getStringExtra("mipush_reason");
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
