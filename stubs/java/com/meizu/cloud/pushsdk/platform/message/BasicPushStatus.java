// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.platform.message): a request's result code.
package com.meizu.cloud.pushsdk.platform.message;

public class BasicPushStatus {

    private final String code;

    public BasicPushStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + "}";
    }
}
