package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.ui.X5WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewPayAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.tencet_tbs_webview)
    X5WebView tencetTbsWebview;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.title_ll)
    LinearLayout title_ll;
    private String mTitle;
    private String mSharePicture;

    private String mShareDesc;
    private String mUrl;
    private boolean isShowShare = true;
    private boolean isTitle = true;

    private int isShowClose = 0;
    private int isShowBbs = 0;

    private int flag = 0;

    private String id;
    private String shareLogo;
    private String contentId;
    /**
     * Public name of the key that initParms reads for contentId.
     */
    public static final String KEY_CONTENT_ID = "contentId";

    @Override
    public void initParms(Bundle parms) {
        isShowShare = parms.getBoolean("isShowShare", true);

        isTitle = parms.getBoolean("isTitle", true);

        isShowClose = parms.getInt("isShowClose", 0);
        mTitle = parms.getString("title");
        mUrl = parms.getString("url");
        mSharePicture = parms.getString("sharePic");
        // Defaults to "" so doBusiness takes the plain loadUrl branch when no referer is passed.
        // The client reads this field again for wx.tenpay.com links.
        referer = parms.getString("referer", "");
        contentId = parms.getString("contentId");

        isShowBbs = parms.getInt("isShowBbs", 0);
    }


    @Override
    public int getLayout() {
        return R.layout.act_webview;
    }

    int state = 0;

    @Override
    public void initView(View view) {
        setWhiteBar();
        backIv.setOnClickListener(this);
        titleTv.setText(mTitle);

        if (isShowShare) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.ic_share_black);
            rightIv.setOnClickListener(this);
        }

        if (isTitle) {
            title_ll.setVisibility(View.VISIBLE);
        } else {
            title_ll.setVisibility(View.GONE);
        }


    }

    @Override
    public void doBusiness(Context mContext) {
        tencetTbsWebview.clearCache(true);

        // Only this first request gets the header from here; later navigations go through the
        // client.
        if (TextUtils.isEmpty(referer)) {
            tencetTbsWebview.loadUrl(mUrl);
        } else {
            Map<String, String> header = new HashMap<>();
            header.put("Referer", referer);
            tencetTbsWebview.loadUrl(mUrl, header);
        }


        // client is an instance field, so it is already built when doBusiness runs.
        tencetTbsWebview.setWebViewClient(client);
    }

    private WebViewClient client = new WebViewClient() {
        /**
         * 微信、支付宝链接交给外部应用打开，其余链接在当前WebView中加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // The try covers only the external-app branch. If startActivity throws, for instance
            // when no installed app handles the scheme, returning false lets the WebView try the
            // URL itself.
            try {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            // Any URL containing this prefix is reloaded with the stored referer as its Referer,
            // which is "" when none was passed.
            if (url.contains("https://wx.tenpay.com")) {
                Map<String, String> header = new HashMap<>();
                header.put("Referer", referer);
                view.loadUrl(url, header);
                return true;
            }
            // Returning true after an explicit loadUrl keeps every other navigation in this view,
            // but those loads carry no extra header.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
            super.onPageFinished(webView, s);

        }


        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public boolean shouldOverrideKeyEvent(com.tencent.smtt.sdk.WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

    };

    private String referer;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Non-zero isShowClose steps back through page history and finishes only when none
                // is left; 0 finishes at once.
                if (isShowClose != 0) {
                    if (tencetTbsWebview.canGoBack()) {
                        tencetTbsWebview.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                break;

        }
    }

}
