// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {

    public PushSwitchStatus(String code) {
        super(code);
    }
}
