/*
 * Requests the permissions named in the "permissions" string-array extra and finishes as soon as
 * any result comes back, whether granted or not. If the array is missing or empty, it finishes at
 * once without asking.
 */
package com.norsalia.users.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 推送 SDK 需要权限时打开：申请传入的权限，有结果后关闭
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null || permissions.length == 0) {
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
