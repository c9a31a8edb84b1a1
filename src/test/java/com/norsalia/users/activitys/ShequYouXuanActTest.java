/*
 * Tests the community-pick screen reached from the main tab and supplies helpers that other screen
 * tests share. fromMainTab builds MainTabAct with a fixed location property and returns the intent
 * its entry starts, and open builds an activity from such an intent. texts, names, row and page
 * read what lists and tabs show. The tests cover the home header, notices and tabs, and a cart
 * filled across tabs and stored through MainTabAct.dbTools. They also cover the classify page with
 * its search, a home answer without categories, and leaving before answers arrive, including a
 * reflective check that the notice timer is cancelled.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.fragments.youxuan.ClassifyFragment;
import com.norsalia.users.fragments.youxuan.ShequYouXuanMainFragment;
import com.norsalia.users.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShequYouXuanActTest {

    private ShequYouXuanAct act;

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login("13800000000");
        act = open(ShequYouXuanAct.class, fromMainTab());
    }

    /** MainTabAct（手机在南京新街口附近）→ 社区优选 */
    static Intent fromMainTab() throws Exception {
        // The property is set only while MainTabAct is built and is cleared in finally, so a
        // failed build does not leave it for later tests.
        System.setProperty("norsalia.location", "32.0600,118.7900");
        try {
            MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
            Support.settle();
            Support.click(main.findViewById(R.id.youxuan_tv));
            return shadowOf(main).getNextStartedActivity();
        } finally {
            System.clearProperty("norsalia.location");
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // buildActivity would create cls whatever the intent names, so this check is what makes a
        // wrong navigation fail.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(cls, intent).setup().visible().get();
        Support.settle();
        return opened;
    }

    /** 控件及其子控件中看得见的文字 */
    static String texts(View v) {
        // A hidden or gone view drops its whole subtree. Otherwise each TextView, subclasses such
        // as buttons and edit fields included, adds its text and a |, and children follow
        // depth-first; a tab strip gives 热卖|蔬菜|.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** 列表各行的商品名 */
    static String names(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Only rows currently laid out are read, each must have goodsname_tv, and every name is
        // followed by |.
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(((TextView) rv.getChildAt(i).findViewById(R.id.goodsname_tv)).getText()).append("|");
        }
        return sb.toString();
    }

    /** 列表中商品名以 name 开头的一行 */
    static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matching by prefix lets callers leave off the weight, and the first match wins. A
            // miss fails with every visible text of the list.
            if (((TextView) rv.getChildAt(i).findViewById(R.id.goodsname_tv)).getText().toString().startsWith(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(rv));
    }

    /** 首页第 position 个分类标签下的商品列表 */
    static RecyclerView page(ShequYouXuanAct act, int position) throws Exception {
        ((SlidingTabLayout) act.findViewById(R.id.tab_layout)).getTitleView(position).performClick();
        ShequYouXuanMainFragment main = (ShequYouXuanMainFragment) act.getSupportFragmentManager()
                .findFragmentByTag(ShequYouXuanMainFragment.class.getName());
        // The fragment at index position is taken as the clicked tab's, so the code waits until
        // that many child fragments exist and then until the list has rows.
        Support.await(() -> main.getChildFragmentManager().getFragments().size() > position);
        RecyclerView rv = (RecyclerView) main.getChildFragmentManager().getFragments().get(position)
                .getView().findViewById(R.id.recommend_rv);
        Support.await(() -> rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Lists cart type 0 rows as id x count in the database's order, such as g04x2 g06x1; an empty
     * cart gives an empty string.
     */
    private String cart() {
        StringBuilder sb = new StringBuilder();
        for (YxGoodsSaveBean bean : MainTabAct.dbTools.getYxGoodsList(0)) {
            sb.append(bean.getGoodsId()).append("x").append(bean.getNum()).append(" ");
        }
        return sb.toString().trim();
    }

    @Test
    public void homeShowsTheNearestPointTheNoticesTheCategoryTabsAndTheirGoods() throws Exception {
        assertEquals("自提点：南京市鼓楼区中山路200号", ((TextView) act.findViewById(R.id.address_tv)).getText().toString());
        assertEquals("热卖|蔬菜|水果|肉禽蛋|粮油|", texts(act.findViewById(R.id.tab_layout)));
        String hot = texts(page(act, 0));
        assertTrue(hot, hot.startsWith("红富士苹果 1.5kg|水果本月热搜榜第1名|") && hot.contains("赣南脐橙 2.5kg|"));
        assertTrue(texts(act.findViewById(R.id.jrbq_ll)).startsWith("限时秒杀|3个商品即将抢完|大白菜|￥1.99|"));
        assertTrue(texts(page(act, 2)).startsWith("红富士苹果 1.5kg|"));
        Support.await(() -> act.findViewById(R.id.toast_ll).getVisibility() == View.VISIBLE);
        assertTrue(texts(act.findViewById(R.id.toast_ll)).contains("红富士苹果"));

        // The refresh layout sits three parents above the hot tab's list, and with the backend
        // stopped the refresh must still end.
        SmartRefreshLayout refresh = (SmartRefreshLayout) page(act, 0).getParent().getParent().getParent();
        BackendServer.get().stop();   // 断网时下拉刷新
        refresh.autoRefresh();
        Support.settle();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void plusOnGoodsOfTwoTabsFillsTheCartAndMinusTakesThemOut() throws Exception {
        RecyclerView vegetables = page(act, 1);
        Support.click(row(vegetables, "土豆").findViewById(R.id.buy_btn));
        Support.click(row(page(act, 0), "红富士苹果").findViewById(R.id.buy_btn));
        Support.click(row(vegetables, "土豆").findViewById(R.id.add_iv));
        Support.settle();

        // Potato g04 was added first, so it stays first even though its count changed after the
        // apple. The total of 17.7, less the 9.9 left once only the apple remains, gives 7.8 for
        // two potatoes, which is 3.9 each.
        assertEquals("g04x2 g06x1", cart());   // 改数量不改购物车里的次序
        assertEquals("17.7", ((TextView) act.findViewById(R.id.hj_price_tv)).getText().toString());
        assertEquals("已选3件", ((TextView) act.findViewById(R.id.goods_num_tv)).getText().toString());
        assertEquals("2", ((TextView) row(vegetables, "土豆").findViewById(R.id.goods_number_tv)).getText().toString());

        // Two minus presses take the potato from 2 to 0, which drops it from the cart and shows
        // its buy button again.
        Support.click(row(vegetables, "土豆").findViewById(R.id.minus_iv));
        Support.click(row(vegetables, "土豆").findViewById(R.id.minus_iv));
        Support.settle();
        assertEquals("g06x1", cart());
        assertEquals("9.9", ((TextView) act.findViewById(R.id.hj_price_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(vegetables, "土豆").findViewById(R.id.buy_btn).getVisibility());

        Support.click(act.findViewById(R.id.radio_shopcar));   // 在购物车里删掉红富士苹果，回到首页
        Support.click(act.findViewById(R.id.delete_tv));
        Support.click(act.findViewById(R.id.radio_main));
        Support.settle();
        // Deleting in the cart tab must also reset the home row, which shows when its buy button
        // is visible again.
        assertEquals(View.VISIBLE, row(page(act, 0), "红富士苹果").findViewById(R.id.buy_btn).getVisibility());
    }

    /** 购物车的商品还没查回来时又改了购物车（先加苹果，紧接着把土豆减到 0） */
    @Test
    public void changingTheCartWhileItsGoodsAreStillComingKeepsTheScreen() throws Exception {
        RecyclerView vegetables = page(act, 1);
        Support.click(row(vegetables, "土豆").findViewById(R.id.buy_btn));
        Support.settle();
        View apple = row(page(act, 0), "红富士苹果").findViewById(R.id.buy_btn);
        // With no settle between the two clicks, the potato removal comes while the answer to the
        // apple add is still pending, and only the apple may remain.
        apple.performClick();
        row(vegetables, "土豆").findViewById(R.id.minus_iv).performClick();
        Support.settle();
        assertEquals("g06x1", cart());
    }

    @Test
    public void classifyListsTheChosenCategoryAndItsSearch() throws Exception {
        Support.click(act.findViewById(R.id.radio_classify));
        View classify = act.getSupportFragmentManager().findFragmentByTag(ClassifyFragment.class.getName()).getView();
        RecyclerView left = (RecyclerView) classify.findViewById(R.id.left_rv);
        RecyclerView right = (RecyclerView) classify.findViewById(R.id.right_rv);
        Support.await(() -> texts(right).startsWith("上海青 500g|"));
        assertTrue(texts(left).startsWith("叶菜|根茎|苹果梨|柑橘|"));

        // The second category lists 土豆 first and holds two goods, and adding it here puts g04 in
        // the same cart.
        Support.click(left.getChildAt(1));
        Support.await(() -> texts(right).startsWith("土豆 1kg|"));
        assertEquals(2, right.getChildCount());
        Support.click(row(right, "土豆").findViewById(R.id.buy_btn));
        assertEquals("g04x1", cart());

        ((EditText) classify.findViewById(R.id.search_et)).setText("苹果");
        Support.click(classify.findViewById(R.id.search_tv));
        RecyclerView found = (RecyclerView) classify.findViewById(R.id.search_goods_rv);
        // Searching 苹果 fills a separate result list with two goods.
        Support.await(() -> found.isShown() && found.getChildCount() == 2);
        assertTrue(texts(found).startsWith("红富士苹果 1.5kg|") && texts(found).contains("苹果醋 500ml|"));

        // Closing the search comes first, then the category list's refresh is tried with the
        // backend stopped.
        Support.click(classify.findViewById(R.id.search_back_iv));
        SmartRefreshLayout refresh = (SmartRefreshLayout) right.getParent();
        BackendServer.get().stop();   // 断网时下拉刷新
        refresh.autoRefresh();
        Support.settle();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aHomeWithoutASeckillActivityStillShowsItsTabs() throws Exception {
        // This handler answers the home query with an empty oneTypeList, which leaves only the 热卖
        // tab.
        BackendServer.get().on("home.queryYXHomeApp", req -> JSON.parseObject("{\"oneTypeList\":[]}"));
        ShequYouXuanAct home = open(ShequYouXuanAct.class, fromMainTab());
        Support.await(() -> texts(home.findViewById(R.id.tab_layout)).equals("热卖|"));
    }

    /** 回答到来前离开：刚打开、标签刚设好（半秒后才连上）、分类页刚点了另一类 */
    @Test
    public void leavingBeforeTheAnswersArriveCrashesNothingAndStopsTheNoticeTimer() throws Exception {
        Intent intent = fromMainTab();
        // Created, started and resumed with no visible or settle, then destroyed at once: this is
        // the just-opened case.
        ActivityController<ShequYouXuanAct> first = Robolectric.buildActivity(ShequYouXuanAct.class, intent).create().start().resume();
        ShequYouXuanMainFragment main = (ShequYouXuanMainFragment) first.get().getSupportFragmentManager()
                .findFragmentByTag(ShequYouXuanMainFragment.class.getName());
        first.pause().stop().destroy();
        Support.settle();
        // timer is a private field read by reflection. Timer.schedule throws IllegalStateException
        // once the timer is cancelled, so reaching fail means it was not. The empty task and the
        // 60 s delay keep the probe itself from doing anything.
        Field timer = ShequYouXuanMainFragment.class.getDeclaredField("timer");
        timer.setAccessible(true);
        try {
            ((Timer) timer.get(main)).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60_000);
            fail("离开后滚动消息的定时器还在跑");
        } catch (IllegalStateException cancelled) {
        }

        ActivityController<ShequYouXuanAct> tabs = Robolectric.buildActivity(ShequYouXuanAct.class, intent).setup().visible();
        Support.await(() -> ((ViewPager) tabs.get().findViewById(R.id.vpager)).getAdapter() != null);
        tabs.pause().stop().destroy();
        Support.settle();

        ActivityController<ShequYouXuanAct> classify = Robolectric.buildActivity(ShequYouXuanAct.class, intent).setup().visible();
        Support.click(classify.get().findViewById(R.id.radio_classify));
        RecyclerView left = (RecyclerView) classify.get().findViewById(R.id.left_rv);
        Support.await(() -> left.getChildCount() > 1);
        // Clicks the second category and leaves at once, before its goods come back.
        Support.click(left.getChildAt(1));
        classify.pause().stop().destroy();
        Support.settle();
    }
}
