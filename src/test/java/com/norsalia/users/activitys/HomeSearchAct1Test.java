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
import com.norsalia.users.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchAct1Test {

    @Test
    public void aWordListsItsGoodsThePriceSortReordersThemAndNoHitShowsTheEmptyState() throws Exception {
        Support.start();
        Support.login("13800000000");
        ShequYouXuanAct home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(home.findViewById(R.id.search_ll));
        HomeSearchAct1 act = open(HomeSearchAct1.class, shadowOf(home).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.shop_rv);

        ((EditText) act.findViewById(R.id.search_et)).setText("苹果");
        Support.click(act.findViewById(R.id.search_tv));
        Support.await(() -> names(rv).equals("红富士苹果|苹果醋|"));
        Support.click(act.findViewById(R.id.radio_price));
        Support.await(() -> names(rv).equals("苹果醋|红富士苹果|"));
        Support.click(act.findViewById(R.id.radio_price));
        Support.await(() -> names(rv).equals("红富士苹果|苹果醋|"));

        ((EditText) act.findViewById(R.id.search_et)).setText("咖啡");
        Support.click(act.findViewById(R.id.search_tv));
        Support.await(() -> act.findViewById(R.id.error_layout).isShown());
        assertTrue(texts(act.findViewById(R.id.error_layout)).contains("没有搜到您想要的宝贝！"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.no_search_tv).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.refresh_srv).getVisibility());
    }
}
