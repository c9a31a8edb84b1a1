/*
 * Web page screen: shows the "title" extra in the title bar and loads the "url" extra into a
 * WebView with JavaScript and DOM storage turned on.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.ui.X5WebView;

/**
 * 淘宝链接（购买省的推广链接）的网页：标题与 X5 WebView 打开的 "url"
 */
public class TaoBaoWebViewAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tencet_tbs_webview)
    X5WebView tencetTbsWebview;
    private String mTitle;
    private String mUrl;

    @Override
    public void initParms(Bundle parms) {
        mTitle = parms.getString("title");
        mUrl = parms.getString("url");
    }

    @Override
    public int getLayout() {
        return R.layout.act_webview;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        backIv.setOnClickListener(this);
        titleTv.setText(mTitle);
        // Settings are applied in initView, before doBusiness loads the page, so the first load
        // already uses them.
        tencetTbsWebview.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        tencetTbsWebview.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs after initView, so the page loads with JavaScript and DOM storage already enabled.
        tencetTbsWebview.loadUrl(mUrl);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
