/*
 * Shows a web page in a standard WebView and, when a finished URL looks like an item detail page,
 * offers a commission lookup followed by buy and share actions. onPageFinished toggles the tip,
 * search and buy bars and copies the item id from the URL query into num_iid, which
 * queryTbkReturnPrice and queryHighUrl post to the read endpoint. queryHighUrl sends the returned
 * link to TaoBaoWebViewAct or ShareTbAct. A failure whose message holds a fixed marker text leads
 * through permitDialog and AlibcLogin to TbkAuthWebViewAct. A matching GetTbkCodeEvent then
 * arrives over EventBus, and addPermit posts its words to the write endpoint.
 */
package com.norsalia.users.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ResultBean;
import com.norsalia.users.beans.TbkCommBean;
import com.norsalia.users.beans.TbkUrlResultBean;
import com.norsalia.users.event.GetTbkCodeEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.NoticeDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TbShopWebViewAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.tencet_tbs_webview)
    WebView tencetTbsWebview;
    private String mTitle;
    private String mUrl;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.search_comm_ll)
    LinearLayout searchCommLl;
    @BindView(R.id.buy_ll)
    LinearLayout buyLl;
    @BindView(R.id.share_btn)
    LinearLayout shareBtn;
    @BindView(R.id.buy_btn)
    LinearLayout buyBtn;
    /**
     * Item id taken from the last finished URL that contains "id": the "id" query parameter, else
     * "item_id". It is null until such a page finishes, and is overwritten with null when neither
     * parameter is present. Both backend queries send it as num_iid.
     */
    private String num_iid;
    private boolean isShowShare = true;
    private int isShowClose = 0;
    /**
     * Reset to 0 in every onResume and only logged there; queryHighUrl's parameter of the same
     * name hides this field inside that method.
     */
    int state = 0;

    @Override
    public void initParms(Bundle parms) {
        // Missing keys leave isShowShare true and isShowClose 0, while title and url become null.
        isShowShare = parms.getBoolean("isShowShare", true);
        isShowClose = parms.getInt("isShowClose", 0);
        mTitle = parms.getString("title");
        mUrl = parms.getString("url");
    }

    @Override
    public int getLayout() {
        return R.layout.act_tbshop_webview;
    }

    @Override
    public void initView(View view) {
        // Must run before the permitDialog flow can post a GetTbkCodeEvent, or the returned code
        // never reaches onEventMainThread.
        EventBus.getDefault().register(this);
        titleTv.setText(mTitle);
        if (isShowShare) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.ic_share_black);
            rightIv.setOnClickListener(this);
        }


        tencetTbsWebview.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        tencetTbsWebview.getSettings().setDomStorageEnabled(true);
        backIv.setOnClickListener(this);
        searchCommLl.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        // All listeners are the activity itself, and widgetClick switches on the clicked view's
        // id.
        buyBtn.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Passing true also drops the on-disk cache, so each opening fetches the page fresh.
        tencetTbsWebview.clearCache(true);
        tencetTbsWebview.loadUrl(mUrl);
        tencetTbsWebview.setWebViewClient(new WebViewClient() {

            /**
             * 记录链接，仍由WebView自行加载
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("链接", url);
                return false;
            }

            /**
             * 证书校验失败时取消加载
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A URL containing any of these substrings counts as an item page, for example one
                // whose host starts with "detail.". The tip and search bar appear, while buyLl
                // keeps whatever visibility it had. Any other URL hides all three bars, so leaving
                // an item page resets the lookup flow.
                if (url.contains("detail.") || url.contains("item.taobao") || url.contains("detailwap")) {
                    tipTv.setVisibility(View.VISIBLE);
                    searchCommLl.setVisibility(View.VISIBLE);
                    // A fixed prompt that a successful queryTbkReturnPrice later replaces with the
                    // price text.
                    tipTv.setText("\u70b9\u51fb\u5e95\u90e8\u6309\u94ae\u201c\u641c\u5238\u67e5\u4f63\u91d1\u201d");
                } else {
                    tipTv.setVisibility(View.GONE);
                    buyLl.setVisibility(View.GONE);
                    searchCommLl.setVisibility(View.GONE);
                }
                // The "id" test is a plain substring match on the whole URL. Example: "...?id=123"
                // yields "123". "...?item_id=456" also contains "id", but its id parameter is
                // absent, so the fallback yields "456".
                if (url.contains("id")) {
                    Uri pageUri = Uri.parse(url);
                    num_iid = pageUri.getQueryParameter("id");
                    if (TextUtils.isEmpty(num_iid)) {
                        num_iid = pageUri.getQueryParameter("item_id");
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // With isShowClose non-zero the arrow steps back through page history and finishes
                // only when none is left; with 0 it finishes at once.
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
            // Share and buy both fetch the converted link; the number picks what success does with
            // it: 1 goes to TaoBaoWebViewAct, any other value to ShareTbAct.
            case R.id.share_btn:
                queryHighUrl(2);
                break;
            case R.id.buy_btn:
                queryHighUrl(1);
                break;
            case R.id.search_comm_ll:
                // USERKEY empty or "0" is treated as logged out, so the user is sent to
                // LoginByCodeAct instead of running the lookup.
                if (TextUtils.isEmpty(ContactUtils.USERKEY) || TextUtils.equals("0", ContactUtils.USERKEY)) {
                    startActivity(LoginByCodeAct.class);
                } else {
                    queryTbkReturnPrice();
                }
                break;
        }
    }

    /**
     * 获取高佣金转换链接
     *
     * @param state
     */
    private void queryHighUrl(final int state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("num_iid", num_iid);
        OkHttpUtils.getInstance().doPost("https://read.api-host.example/xtwl_read_interface/cmd/", "readTbk", "queryHighCommissionChain", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String message) {
                TbkUrlResultBean urlBean = JSON.parseObject(message, TbkUrlResultBean.class);
                // When the parsed result is null nothing happens and no message is shown.
                if (urlBean.getResult() != null) {
                    // State 1 is the buy path. Every other value takes the share path, which
                    // repeats the login check made in widgetClick.
                    if (state == 1) {
                        Bundle taoBundle = new Bundle();
                        taoBundle.putString("title", "\u7c89\u4e1d\u798f\u5229\u8d2d");
                        taoBundle.putString("sharePic", "");
                        taoBundle.putBoolean("isShowShare", false);
                        // An empty converted URL is passed on as an empty string; otherwise it is
                        // wrapped by ContactUtils.getWebViewWapUrl first.
                        taoBundle.putString("url", !TextUtils.isEmpty(urlBean.getResult().getUrl()) ? (ContactUtils.getWebViewWapUrl(urlBean.getResult().getUrl())) : "");
                        Intent taoIntent = new Intent(mContext, TaoBaoWebViewAct.class);
                        taoIntent.putExtras(taoBundle);
                        mContext.startActivity(taoIntent);
                    } else {
                        if (TextUtils.isEmpty(ContactUtils.USERKEY) || "0".equals(ContactUtils.USERKEY)) {
                            startActivity(LoginByCodeAct.class);
                        } else {
                            Bundle taoBundle = new Bundle();
                            taoBundle.putSerializable("num_iid", num_iid);
                            // The share path passes the converted URL unwrapped, with num_iid
                            // alongside it.
                            taoBundle.putString("url", urlBean.getResult().getUrl());
                            startActivity(ShareTbAct.class, taoBundle);
                        }
                    }
                }
            }

            @Override
            public void fail(String code, String message) {
                // Only failures whose message contains a fixed marker text open the authorization
                // dialog. Other business failures stay silent, unlike connection failures, which
                // are toasted.
                if (message.contains("\u8bf7\u5148\u6388\u6743")) {
                    permitDialog();
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String message) {
                toast(message);
            }
        });
    }

    private void permitDialog() {
        final NoticeDialog noticeDialog = new NoticeDialog(this, R.style.MyDialogStyle);
        noticeDialog.setTitleContent("\u8bf7\u5b8c\u6210\u6dd8\u5b9d\u6388\u6743", 0, "\u6dd8\u5b9d\u6388\u6743\u540e\u624d\u53ef\u83b7\u5f97\u6536\u76ca\u54e6", 0);
        noticeDialog.setBtnTv(R.string.cancel_str, 0, R.string.go_permit, 0);
        // The sure button starts the Alibc login; cancel has an empty handler body.
        noticeDialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                //直接进行授权
                AlibcLogin alibcLogin = AlibcLogin.getInstance();
                alibcLogin.showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int loginResult, String openId, String nickname) {
                        String tokenStr = AlibcLogin.getInstance().getSession().topAccessToken;
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "\u6dd8\u5b9d\u6388\u6743");
                        bundle.putString("sharePic", "");
                        bundle.putBoolean("isShowShare", false);
                        bundle.putString("url", permitUrl);
                        // This tag must equal the string onEventMainThread compares against, or
                        // the event carrying the authorization code is ignored.
                        bundle.putString("act", "TbShopWebViewAct");
                        Intent intent = new Intent(mContext, TbkAuthWebViewAct.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A login failure only shows the SDK's message, and the flow stops there.
                        Toast.makeText(TbShopWebViewAct.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void cancelBtn() {

            }
        });
        noticeDialog.show();
    }

    /**
     * 查询预估佣金
     */
    private void queryTbkReturnPrice() {
        HashMap<String, String> map = new HashMap<>();
        map.put("num_iid", num_iid);
        OkHttpUtils.getInstance().doPost("https://read.api-host.example/xtwl_read_interface/cmd/", "readTbk", "queryTbkReturnPrice", map, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void success(String message) {

                TbkCommBean bean = JSON.parseObject(message, TbkCommBean.class);
                // Only a result with a non-empty return price changes the UI: the tip shows the
                // prefixed price, the search bar hides and the buy bar appears. Otherwise the page
                // stays as it was, with no message.
                if (bean.getResult() != null && !TextUtils.isEmpty(bean.getResult().getReturnPrice())) {
                    tipTv.setText("\u9884\u4f30\u4f63\u91d1\uff1a\uffe5" + bean.getResult().getReturnPrice());
                    searchCommLl.setVisibility(View.GONE);
                    buyLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String code, String message) {
                toast(message);
            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }

            @Override
            public void connectFail(String message) {
                toast(message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are filled here and stay null before this call.
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        state = 0;
        Log.i("test2", "state=" + state);
    }

    /**
     * Logs out of the Alibc session and reports only a failure, as a toast; success does nothing.
     */
    private void whcatLogout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        AlibcLoginCallback anInterface = new AlibcLoginCallback() {
            @Override
            public void onSuccess(int resultCode, String userName, String userId) {

            }

            @Override
            public void onFailure(int i, String s) {
                Toast.makeText(TbShopWebViewAct.this, "\u767b\u51fa\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        };
        alibcLogin.logout(anInterface);
    }

    /**
     * Built from ContactUtils.CLIENT_ID when the activity object is constructed, so that value
     * must already be set; a later change to it is not picked up.
     */
    private String permitUrl = "https://oauth.taobao.com/authorize?response_type=code&client_id=" + ContactUtils.CLIENT_ID
            + "&redirect_uri=https://m.shop-host.example&state=1212&view=wap";

    @Subscribe
    public void onEventMainThread(Object obj) {
        Log.e("\u6388\u6743", "onEventMainThread userinfoact");
        if (obj instanceof GetTbkCodeEvent) {
            GetTbkCodeEvent event = (GetTbkCodeEvent) obj;
            if (event.getAct().equals("TbShopWebViewAct")) {
                addPermit(event.getWords());
            }
        }

    }

    /**
     * Posts the code under keepOnRecord. The loading indicator shown here is hidden only in end().
     * Success toasts only when resultcode is "0", fail toasts the message, and connection failures
     * stay silent.
     */
    private void addPermit(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        showLoading();
        OkHttpUtils.getInstance().doPost("https://write.api-host.example/xtwl_write_interface/cmd/", "writeTbk", "keepOnRecord", map, new OkHttpListener() {

            @Override
            public void start() {

            }

            @Override
            public void success(String message) {
                if ("0".equals(JSON.parseObject(message, ResultBean.class).getResultcode())) {
                    toast("\u6388\u6743\u6210\u529f");
                }
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {

            }

            @Override
            public void fail(String code, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String message) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView, so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
