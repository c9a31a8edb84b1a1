// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {

    public SubTagsStatus(String code) {
        super(code);
    }
}
