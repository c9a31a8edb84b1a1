/*
 * Logs in by phone number and verification code. Tapping the button posts both trimmed fields to
 * the user service. On success the returned key and nickname go into ContactUtils' static fields
 * and into SPreUtils, together with the head picture. The activity then finishes with RESULT_OK.
 * Failure, connection errors and logout only show a toast or do nothing, and the screen stays
 * open.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录：登录成功后保存用户凭证，返回 RESULT_OK
 */
public class LoginByCodeAct extends BaseActivity {

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.login_btn)
    TextView loginBtn;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.act_login_by_code;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText(R.string.login_str);
        backIv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    private void login() {
        // Empty fields are not checked here; they are sent to the server as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneEt.getText().toString().trim());
        params.put("code", codeEt.getText().toString().trim());
        OkHttpUtils.getInstance().doPost("http://user.api.example/user_interface/cmd/", "user", "loginByCode", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String json) {
                // Expects a "result" object in the success body; its "userkey" field (lower-case
                // k) is saved under the preference key "userKey".
                JSONObject result = JSON.parseObject(json).getJSONObject("result");
                // The static fields serve other screens in this process, and the same values are
                // also written through SPreUtils.
                ContactUtils.USERKEY = result.getString("userkey");
                ContactUtils.NICKNAME = result.getString("nickName");
                SPreUtils.setParam(mContext, "userKey", ContactUtils.USERKEY);
                SPreUtils.setParam(mContext, "nickName", ContactUtils.NICKNAME);
                SPreUtils.setParam(mContext, "headPic", result.getString("headPic"));
                toast(R.string.login_success_str);
                // The result is set before finish so the caller's onActivityResult sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {
            }
        });
    }
}
