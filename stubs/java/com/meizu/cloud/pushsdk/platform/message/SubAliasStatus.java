// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.platform.message).
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {

    public SubAliasStatus(String code) {
        super(code);
    }
}
