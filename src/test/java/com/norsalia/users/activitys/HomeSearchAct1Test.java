/*
 * One Robolectric test of the goods search screen, opened from the community home screen. A word
 * search lists the matching goods, and each press of the price button flips their order. A word
 * with no hits shows the empty layout and hides the list. An empty search pages through all goods
 * ten at a time. The helpers open, names and texts come from ShequYouXuanActTest.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.ShequYouXuanActTest.names;
import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static com.norsalia.users.activitys.ShequYouXuanActTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norsalia.users.R;
import com.alibaba.fastjson.JSONArray;
import com.norsalia.users.Support;
import com.norsalia.users.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchAct1Test {

    @Test
    public void aWordListsItsGoodsThePriceSortReordersThemAndNoHitShowsTheEmptyState() throws Exception {
        Support.start();
        // This test logs in a phone other than the sample one.
        Support.login("13800000000");
        ShequYouXuanAct home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(home.findViewById(R.id.search_ll));
        HomeSearchAct1 act = open(HomeSearchAct1.class, shadowOf(home).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.shop_rv);

        ((EditText) act.findViewById(R.id.search_et)).setText("苹果");
        Support.click(act.findViewById(R.id.search_tv));
        Support.await(() -> names(rv).equals("红富士苹果|苹果醋|"));
        // The first price press puts 苹果醋 first, and the second press restores the earlier order.
        Support.click(act.findViewById(R.id.radio_price));
        Support.await(() -> names(rv).equals("苹果醋|红富士苹果|"));
        Support.click(act.findViewById(R.id.radio_price));
        Support.await(() -> names(rv).equals("红富士苹果|苹果醋|"));

        ((EditText) act.findViewById(R.id.search_et)).setText("咖啡");
        Support.click(act.findViewById(R.id.search_tv));
        // isShown requires the error layout and all its ancestors to be visible, so this waits for
        // the empty state to be really on screen.
        Support.await(() -> act.findViewById(R.id.error_layout).isShown());
        assertTrue(texts(act.findViewById(R.id.error_layout)).contains("没有搜到您想要的宝贝！"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.no_search_tv).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.refresh_srv).getVisibility());

        JSONArray goods = BackendServer.get().data().getJSONArray("yxGoods");
        // The list is doubled in place, and both halves refer to the same goods objects.
        goods.addAll(new ArrayList<>(goods));   // 不输字搜全部 32 件，每页 10 件
        ((EditText) act.findViewById(R.id.search_et)).setText("");
        Support.click(act.findViewById(R.id.search_tv));
        // The first page holds 10 goods. Each autoLoadmore adds one page, so the count goes 10,
        // 20, then 30 after two loads, short of all 32.
        Support.await(() -> rv.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) act.findViewById(R.id.refresh_srv);
        refresh.autoLoadmore();
        Support.await(() -> rv.getAdapter().getItemCount() == 20);
        refresh.autoLoadmore();
        Support.await(() -> rv.getAdapter().getItemCount() == 30);
    }
}
