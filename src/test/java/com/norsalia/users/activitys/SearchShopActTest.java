/*
 * Follows the pickup-point change from the community-pick home through ChangePlaceAct to
 * SearchShopAct. A search with no match shows the empty view, and a match lists points with their
 * distances. Choosing a point finishes both pickers and hands result code 9 back to the home,
 * whose header and stored pickup point change. Each screen is built with ShequYouXuanActTest.open
 * from the intent its predecessor started.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchShopActTest {

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aPointFoundByItsTextShowsInTheHomeHeader() throws Exception {
        Support.start();
        Support.login("13800000000");
        ShequYouXuanAct home = open(ShequYouXuanAct.class, ShequYouXuanActTest.fromMainTab());
        Support.click(home.findViewById(R.id.change_address_ll));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        ChangePlaceAct change = open(ChangePlaceAct.class, started.intent);
        Support.click(change.findViewById(R.id.right_tv));
        SearchShopAct search = open(SearchShopAct.class, shadowOf(change).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.search_et)).setText("上海");   // 没有这样的自提点
        Support.await(() -> search.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        // After this switch, the distances are still expected with a dot as the decimal sign.
        Locale.setDefault(Locale.GERMANY); // 小数点是逗号的手机
        ((EditText) search.findViewById(R.id.search_et)).setText("秦淮");
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv);
        Support.await(() -> rv.getChildCount() == 2);
        assertEquals("新街口社区店", text(rv, 0, R.id.shop_name_tv));
        assertEquals("距您：2.1km", text(rv, 0, R.id.distance_tv));
        assertEquals("南京市秦淮区贡院街52号", text(rv, 1, R.id.address_detail_tv));
        assertEquals("距您：4.3km", text(rv, 1, R.id.distance_tv));

        Support.click(rv.getChildAt(1).findViewById(R.id.choose_this_tv));
        assertTrue(search.isFinishing() && change.isFinishing());
        assertEquals(9, shadowOf(change).getResultCode());
        // The result is fed to the home with receiveResult, using the request intent, code 9 and
        // the change screen's result intent.
        shadowOf(home).receiveResult(started.intent, 9, shadowOf(change).getResultIntent());
        assertEquals("自提点：南京市秦淮区贡院街52号", ((TextView) home.findViewById(R.id.address_tv)).getText().toString());
        // The chosen second row is point p04, kept in the static pickupInfo.
        assertEquals("p04", ShequYouXuanAct.pickupInfo.getPoindId());
    }
}
