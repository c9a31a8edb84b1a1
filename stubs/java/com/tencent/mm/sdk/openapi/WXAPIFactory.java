// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), a payment service that can't be had here: every
// payment comes back cancelled by the user (errCode -2). The real WeChat hands its answer to the app's
// wxapi.WXPayEntryActivity, which posts it as a WxPayEvent; the app has none, so the answer is posted here on the
// main thread, after the request has gone. Only a test may set paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norsalia.users.beans.WxPayEvent;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;

public class WXAPIFactory {

    /** Set by tests only: payments answer paid. */
    public static boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                final WxPayEvent answer = new WxPayEvent(paid ? 0 : -2);
                new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(answer));
                return true;
            }
        };
    }
}
