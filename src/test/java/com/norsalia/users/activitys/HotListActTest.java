/*
 * Drives the hot-sales screen against the test backend: it waits for the category tabs, reads
 * ranked rows on the all and fruit tabs, adds goods from the fruit list, and checks the bar total
 * and the stored cart rows. It borrows names, row and texts from ShequYouXuanActTest. Its own page
 * helper switches tabs and returns a list once that list has rows. The last step stops the backend
 * during a pull-to-refresh.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.ShequYouXuanActTest.names;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.server.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 800dp screen height sets how much room the lists have for rows, and the assertions below
 * read the third child of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HotListActTest {

    private HotListAct act;

    /**
     * Clicks the tab title first so the pager shows that page, then takes that position's fragment
     * from the adapter. It waits for more than two rows because callers read child index 2.
     */
    private RecyclerView page(int position) throws Exception {
        ViewPager pager = (ViewPager) act.findViewById(R.id.vpager);
        ((SlidingTabLayout) act.findViewById(R.id.tab_layout)).getTitleView(position).performClick();
        RecyclerView rv = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rv);
        Support.await(() -> rv.getChildCount() > 2);
        return rv;
    }

    @Test
    public void eachTabRanksBySalesAndTheBarSumsWhatIsAdded() throws Exception {
        Support.start();
        Support.login("13800000000");
        act = Robolectric.buildActivity(HotListAct.class).setup().visible().get();
        Support.await(() -> texts(act.findViewById(R.id.tab_layout)).equals("全部|蔬菜|水果|肉禽蛋|粮油|"));

        RecyclerView all = page(0);
        assertTrue(names(all), names(all).startsWith("红富士苹果|赣南脐橙|上海青|"));
        assertEquals("3", ((TextView) all.getChildAt(2).findViewById(R.id.quan_iv)).getText().toString());
        RecyclerView fruit = page(2);
        assertTrue(names(fruit), names(fruit).startsWith("红富士苹果|赣南脐橙|砀山酥梨|"));
        assertEquals("水果本月热卖榜第2名", ((TextView) row(fruit, "赣南脐橙").findViewById(R.id.sale_num)).getText().toString());

        Support.click(row(fruit, "赣南脐橙").findViewById(R.id.add_to_shopcar_tv));
        Support.click(row(fruit, "赣南脐橙").findViewById(R.id.add_iv));
        Support.click(row(fruit, "红富士苹果").findViewById(R.id.add_to_shopcar_tv));
        assertEquals("￥49.7", ((TextView) act.findViewById(R.id.total_amount_tv)).getText().toString());
        // An add press and a plus press on the orange row, then one add on the apple row, leave
        // goods id g08 at 2 and g06 at 1 in cart type 0, so g08 is the orange and g06 the apple
        // here.
        assertEquals("2", MainTabAct.dbTools.getYxGoodsByGoodsId("g08", 0).getNum());
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("g06", 0).getNum());

        // 断网时下拉刷新，回答到来前往下滑：列表不出错，刷新也会结束
        all = page(0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) all.getParent();
        BackendServer.get().stop();
        refresh.autoRefresh();
        // The scroll runs while the refresh request can get no answer, and the refresh must still
        // end with the list intact.
        all.scrollBy(0, 3000);
        Support.settle();
        assertFalse(refresh.isRefreshing());
    }
}
