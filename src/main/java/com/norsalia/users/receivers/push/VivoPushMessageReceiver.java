/*
 * Receives callbacks from the vivo push SDK and writes the registration id it delivers to the
 * error-level log under the tag "vivo regid".
 */
package com.norsalia.users.receivers.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    @Override
    public void onReceiveRegId(Context context, String regID) {
        Log.e("vivo regid", regID);
    }
}
