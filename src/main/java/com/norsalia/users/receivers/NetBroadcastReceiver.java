/*
 * Forwards connectivity-change broadcasts to the one listener stored in the static
 * TempActivity.event, passing the state from Tools.getNetWorkState. Other actions, and broadcasts
 * arriving while no listener is set, are ignored.
 */
package com.norsalia.users.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norsalia.users.base.TempActivity;
import com.norsalia.users.tools.Tools;

/**
 * 网络变化广播，通知当前页面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && TempActivity.event != null) {
            TempActivity.event.onNetChange(Tools.getNetWorkState(context));
        }
    }

    public interface NetEvent {
        void onNetChange(int netMobile);
    }
}
