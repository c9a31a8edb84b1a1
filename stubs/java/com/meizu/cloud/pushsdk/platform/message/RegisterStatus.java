// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.platform.message): registering's result and push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {

    private final String pushId;

    public RegisterStatus(String code, String pushId) {
        super(code);
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + getCode() + ", pushId=" + pushId + "}";
    }
}
