// Stand-in for the Meizu push SDK's logger (com.meizu.cloud.pushinternal).
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
