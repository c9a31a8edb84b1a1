/*
 * One Robolectric test of the Taobao shop web page. It loads a shop URL, then an item URL in the
 * same WebView, and waits for the commission search control. Tapping that control shows the
 * estimated commission and a buy bar, and the buy button starts TaoBaoWebViewAct with a link built
 * from the item id.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 店铺网页：进到商品页后查预估佣金，授权过的用户购买打开高佣链接。 */
@RunWith(RobolectricTestRunner.class)
public class TbShopWebViewActTest {

    @Test
    public void anItemPageShowsTheReturnPriceAndBuyOpensTheLink() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        TbShopWebViewAct act = Robolectric.buildActivity(TbShopWebViewAct.class, new Intent()
                .putExtra("title", "店铺详情").putExtra("isShowShare", false).putExtra("url", "https://shop104.m.taobao.com"))
                .setup().get();
        WebView web = (WebView) act.findViewById(R.id.tencet_tbs_webview);
        // Runs the page-load callbacks for the shop URL through the shadow before the item URL is
        // loaded.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://detail.m.tmall.com/item.htm?id=600000000004");   // 在店铺里点开一件商品
        View search = act.findViewById(R.id.search_comm_ll);
        // The search control appears only after the item page loads, so the test waits for it
        // instead of checking once.
        Support.await(() -> search.getVisibility() == View.VISIBLE);

        Support.click(search);
        TextView tip = (TextView) act.findViewById(R.id.tip_tv);
        Support.await(() -> "预估佣金：￥7.48".equals(tip.getText().toString()));
        assertEquals(View.VISIBLE, act.findViewById(R.id.buy_ll).getVisibility());

        Support.click(act.findViewById(R.id.buy_btn));
        Support.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(TaoBaoWebViewAct.class.getName(), opened.getComponent().getClassName());
        // The item id, relationId and appType must appear next to each other and in this order in
        // the link's query.
        assertTrue(opened.getStringExtra("url").contains("id=600000000004&relationId=2300000001&appType=1"));
    }
}
