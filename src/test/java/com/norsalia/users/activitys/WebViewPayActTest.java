package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norsalia.users.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** H5 支付页：打开给定的页面；页面上的 weixin:// 链接交给微信打开。 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPayActTest {

    @Test
    public void loadsThePageAndHandsAWeixinLinkToAnApp() throws Exception {
        // The url and referer extras come back below as the loaded URL and its Referer header; the
        // title extra is not checked.
        WebViewPayAct act = Robolectric.buildActivity(WebViewPayAct.class, new Intent().putExtra("title", "支付")
                .putExtra("url", "file:///sdcard/pay.html").putExtra("referer", "https://h5.shop.example")).setup().get();
        WebView web = (WebView) act.findViewById(R.id.tencet_tbs_webview);
        ShadowWebView shadow = shadowOf(web);
        // The Referer header must carry the referer extra unchanged, next to the url extra.
        assertEquals("file:///sdcard/pay.html https://h5.shop.example",
                shadow.getLastLoadedUrl() + " " + shadow.getLastAdditionalHttpHeaders().get("Referer"));

        // 页面上点了微信支付的链接
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx201");
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " weixin://wap/pay?prepayid=wx201", opened.getAction() + " " + opened.getDataString());
    }
}
