// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {

    public UnRegisterStatus(String code) {
        super(code);
    }
}
