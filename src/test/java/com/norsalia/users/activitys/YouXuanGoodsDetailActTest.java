/*
 * Checks the YouXuan goods detail screen and the all-comments screen against the test backend. One
 * test goes from the home list into a detail, adds the goods twice against a daily limit of one,
 * then uses the cart button to return to the still-open home activity on its cart tab. Another
 * loads comment tag counts, filters by tag and opens a comment photo. The last makes the detail
 * request fail and checks that buying and sharing then do nothing.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static com.norsalia.users.activitys.ShequYouXuanActTest.page;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.youxuan.YouXuanAllCommentsAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.fragments.youxuan.YouxuanCartFragment;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.server.Fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 优选商品详情和全部评价 */
@RunWith(RobolectricTestRunner.class)
public class YouXuanGoodsDetailActTest {

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login("13800000000");
    }

    @Test
    public void theDetailOfAHomeGoodsShowsItAndAddingPutsItInTheCartTab() throws Exception {
        ShequYouXuanAct home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(row(page(home, 0), "红富士苹果"));
        YouXuanGoodsDetailAct detail = open(YouXuanGoodsDetailAct.class, shadowOf(home).getNextStartedActivity());
        String shown = texts(detail.findViewById(R.id.nsc));
        // Each fragment only has to appear somewhere in the joined texts of the scroll view, so
        // extra views between the parts do not fail the test.
        for (String part : Arrays.asList("12.80||￥16.80|限购1份|红富士苹果1.5kg|   脆甜|已售410份|", "次日自提 · 坏单包赔 · 产地直采|",
                "鼓楼便民点|南京市鼓楼区中山路200号|次日16:00后可自提|", "(4)|", "林**|2026-12-06 19:20:00|苹果很脆很甜")) {
            assertTrue(shown, shown.contains(part));
        }
        // The hour text is checked only for two digits because its value depends on when the test
        // runs.
        assertTrue(((TextView) detail.findViewById(R.id.hour_tv)).getText().toString().matches("\\d\\d"));

        // The second add hits the one-per-day limit: the toast appears, while the stored quantity
        // and the badge both stay at 1.
        Support.click(detail.findViewById(R.id.add_cart_ll));
        Support.click(detail.findViewById(R.id.add_cart_ll));
        assertEquals("该商品每日最多可购1份，您\n今日购买数量已经达到上限", ShadowToast.getTextOfLatestToast());
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("g06", 0).getNum());
        assertEquals("1", ((TextView) detail.findViewById(R.id.shopcar_icon_number_tv)).getText().toString());

        // 购物车：关闭详情，把已打开的优选页（singleTask）切到购物车
        Support.click(detail.findViewById(R.id.cart_ll));
        // The returned intent targets an activity declared singleTask. That is why the existing
        // home instance, not a new one, ends up checked on its cart tab.
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(again.getComponent(), 0).launchMode);
        assertTrue(detail.isFinishing() && ((RadioButton) home.findViewById(R.id.radio_shopcar)).isChecked());
        ViewGroup cart = (ViewGroup) home.getSupportFragmentManager().findFragmentByTag(YouxuanCartFragment.class.getName()).getView();
        // Only the apple is in the cart, so the total is 9.90 × 1 = 9.9.
        Support.await(() -> texts(cart.findViewById(R.id.cart_rv)).equals("|红富士苹果 1.5kg|￥9.90|￥16.80|1|"));
        assertEquals("9.9", ((TextView) cart.findViewById(R.id.total_tv)).getText().toString());
    }

    @Test
    public void allCommentsShowTheTagCountsFilterByTagAndOpenThePhotos() throws Exception {
        // Opened straight from an intent that carries only goodsId, without passing through the
        // detail screen.
        YouXuanAllCommentsAct act = open(YouXuanAllCommentsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXuanAllCommentsAct.class).putExtra("goodsId", "g06"));
        RecyclerView tags = (RecyclerView) act.findViewById(R.id.title_rv);
        RecyclerView comments = (RecyclerView) act.findViewById(R.id.comment_rv);
        // The tag counts come from the backend: four comments in all, split 2, 1 and 1 by rating,
        // with one that has photos.
        Support.await(() -> texts(tags).equals("全部(4)|好评(2)|中评(1)|差评(1)|有图(1)|"));
        assertTrue(texts(comments), texts(comments).matches("林\\*\\*\\|2026-12-06 .*\\|阿明\\|2026-12-05 .*"));

        // Child 3 is the bad-review tag and child 4 the with-photos tag. After the last filter
        // only one comment remains, and its first image opens the slide viewer at 1 of 1 with that
        // single URL.
        Support.click(tags.getChildAt(3));
        Support.await(() -> texts(comments).startsWith("小雨|2026-12-01 21:10:00|比预计晚了一天到自提点。|"));
        Support.click(tags.getChildAt(4));
        Support.await(() -> texts(comments).startsWith("林**|"));
        assertEquals(1, comments.getChildCount());
        Support.click(((ViewGroup) comments.getChildAt(0).findViewById(R.id.img_ll)).getChildAt(0));
        PhotoSlideAct photos = open(PhotoSlideAct.class, shadowOf(act).getNextStartedActivity());
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("[http://img.shop.example/comment/c1001.jpg]", photos.getIntent().getSerializableExtra("urls").toString());

        // Adding from the comments page also stores g06 with quantity 1.
        Support.click(act.findViewById(R.id.add_cart_ll));
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("g06", 0).getNum());
    }

    /** 商品详情没取到：详情和全部评价里点加入购物车、立即购买、分享都不动 */
    @Test
    public void withoutTheDetailTheButtonsDoNothing() throws Exception {
        // A failing detail request leaves both screens without a detail, which is the state this
        // test needs.
        BackendServer.get().on("goods.queryAppYXGoodsDetail", req -> {
            throw new Fail("0002", "商品已下架");
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouXuanGoodsDetailAct.class).putExtra("goodsId", "g06");
        YouXuanGoodsDetailAct detail = open(YouXuanGoodsDetailAct.class, intent);
        YouXuanAllCommentsAct all = open(YouXuanAllCommentsAct.class, new Intent(intent).setClass(detail, YouXuanAllCommentsAct.class));
        // Add-to-cart and buy-now are clicked on both screens, and share on the detail. Afterwards
        // g06 must be absent from the cart table, and the detail must have started nothing.
        for (int id : new int[]{R.id.add_cart_ll, R.id.youxuan_buy_tv}) {
            Support.click(detail.findViewById(id));
            Support.click(all.findViewById(id));
        }
        Support.click(detail.findViewById(R.id.right_iv));
        assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("g06", 0));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
