/*
 * Robolectric tests for the Taobao goods detail screen, run against the local BackendServer. Each
 * test logs in and opens the screen through open, which passes a num_iid extra. The tests then
 * assert on the flattened text of the view tree, on the server's stored JSON or on the activity
 * the screen starts. Every controller that open builds goes into one shared list, so tearDown can
 * pause, stop and destroy all of them after each test.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.event.GetTbkCodeEvent;
import com.norsalia.users.server.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 淘宝商品详情：商品与猜你喜欢，收藏，购买（未授权时走授权）。图文详情的淘宝接口在这里到不了。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")   // 一屏放下商品、图文详情和猜你喜欢
public class TbGoodsDetailActTest {

    /**
     * Holds the controllers in build order; a test that opens the screen twice keeps both
     * instances alive until tearDown.
     */
    private final List<ActivityController<TbGoodsDetailAct>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Support.start();
    }

    @After
    public void tearDown() {
        opened.forEach(c -> c.pause().stop().destroy());   // 不再收到后面测试的授权通知
    }

    /**
     * Builds the activity and drives it through setup, then blocks until the flattened text shows
     * the goods and a priced first recommendation row.
     */
    private TbGoodsDetailAct open(String numIid) throws Exception {
        opened.add(Robolectric.buildActivity(TbGoodsDetailAct.class, new Intent().putExtra("num_iid", numIid)).setup());
        // The controller just added is the last in the list, so this returns the new screen even
        // when an earlier one is still open.
        TbGoodsDetailAct act = opened.get(opened.size() - 1).get();
        // 商品与猜你喜欢的第一页都到了
        Support.await(() -> texts(act.getWindow().getDecorView()).matches("(?s).*猜你喜欢\\|[^|]+\\|￥.*"));
        return act;
    }

    /**
     * Walks the tree depth-first and turns each TextView into "text|" in child order, so a layout
     * holding "A" and "B" gives "A|B|". Buttons and EditTexts count because they are TextViews.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the loop condition makes any non-group, non-text view add an
        // empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void showsTheGoodsAndAPageOfGuessYouLike() throws Exception {
        Support.login(Support.SAMPLE_PHONE);
        TbGoodsDetailAct act = open("600000000001");

        String shown = texts(act.getWindow().getDecorView());
        // The pipes pin the fields to this exact order and adjacency, not just to their presence
        // somewhere on the screen.
        assertTrue(shown, shown.contains("￥39.90|夏季纯棉短袖T恤男 宽松圆领|月销15230|预估返￥7.98|优衣良品旗舰店|描述相符 4.9|"));
        // 同类目在前，按销量；一页6件，不含本商品
        assertTrue(shown, shown.contains("猜你喜欢|女士碎花连衣裙 雪纺中长款|￥59.00|男士休闲运动裤 束脚卫裤|￥49.90|手机快充数据线"));
        // Checks both sides of the page boundary: one later item is on the first page and another
        // one is not.
        assertTrue(shown.contains("无线蓝牙耳机") && !shown.contains("北欧陶瓷餐具"));
        // The buy button repeats the estimated return shown in the header, "预估返￥7.98".
        assertEquals("￥7.98", ((TextView) act.findViewById(R.id.buy_money_tv)).getText().toString());
    }

    @Test
    public void favouritingIsReadBackAndUnfavouritingClearsIt() throws Exception {
        Support.login("13800000000");
        TbGoodsDetailAct act = open("600000000002");
        TextView scTv = (TextView) act.findViewById(R.id.sc_tv);
        Support.click(scTv);
        Support.await(() -> "已收藏".equals(scTv.getText().toString()));
        // Reads the server's stored favourites directly; the new favourite is expected at index 0.
        JSONArray collects = BackendServer.get().data().getJSONArray("shopCollects");
        assertEquals("13800000000", collects.getJSONObject(0).getString("phone"));
        // The stored goodsType is read as a string, so a numeric 7 would also pass.
        assertEquals("7", collects.getJSONObject(0).getString("goodsType"));   // 淘宝（非天猫）

        // A fresh screen for the same goods shows that the favourite state is loaded from the
        // server and not kept by the first instance.
        TextView again = (TextView) open("600000000002").findViewById(R.id.sc_tv);
        assertEquals("已收藏", again.getText().toString());
        Support.click(again);
        Support.await(() -> "收藏".equals(again.getText().toString()));
        // The array fetched earlier is checked again, so unfavouriting must remove the entry from
        // that same stored array.
        assertTrue(collects.isEmpty());
    }

    @Test
    public void buyingWithoutARecordTakesTheAuthorisationPathAndAfterItOpensTheLink() throws Exception {
        Support.login("13800000000");
        TbGoodsDetailAct act = open("600000000004");
        Support.click(act.findViewById(R.id.buy_layout));
        // The authorisation dialog appears asynchronously after the tap, so the test waits for it
        // to be showing.
        Support.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog permit = ShadowDialog.getLatestDialog();
        assertEquals("请完成淘宝授权", ((TextView) permit.findViewById(R.id.dialog_title_tv)).getText().toString());
        Support.click(permit.findViewById(R.id.sure_tv));   // 去授权：百川登录（替身）总是失败
        assertEquals("淘宝登录不可用", ShadowToast.getTextOfLatestToast());

        // 授权页拿到授权码后通知本页备案
        EventBus.getDefault().post(new GetTbkCodeEvent("TbGoodsDetailAct", "auth-code-1"));
        Support.await(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new record is expected at index 1, after the record that already sits at index 0.
        assertEquals("13800000000", BackendServer.get().data().getJSONArray("tbkRecords").getJSONObject(1).getString("phone"));
        // With a record stored, the second tap skips the dialog and starts the web page.
        Support.click(act.findViewById(R.id.buy_layout));
        Support.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(TaoBaoWebViewAct.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("id=600000000004&relationId="));
        // Builds the started intent into a real TaoBaoWebViewAct to check its title and that its
        // WebView loaded exactly the passed url.
        TaoBaoWebViewAct page = Robolectric.buildActivity(TaoBaoWebViewAct.class, web).setup().get();
        assertEquals("粉丝福利购", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(web.getStringExtra("url"), ((WebView) page.findViewById(R.id.tencet_tbs_webview)).getUrl());
    }
}
