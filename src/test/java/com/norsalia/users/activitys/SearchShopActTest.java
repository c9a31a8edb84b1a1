package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;
import com.norsalia.users.beans.RecommentPointResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchShopActTest {

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aPointFoundByItsTextIsHandedBackAsTheCallersReadIt() throws Exception {
        Support.start();
        System.setProperty("norsalia.location", "32.0600,118.7900");
        Robolectric.buildActivity(MainTabAct.class).setup();
        Support.settle();
        System.clearProperty("norsalia.location");

        ChangePlaceAct change = Robolectric.buildActivity(ChangePlaceAct.class).setup().get();
        Support.click(change.findViewById(R.id.right_tv));
        SearchShopAct search = Robolectric.buildActivity(SearchShopAct.class, shadowOf(change).getNextStartedActivity())
                .setup().visible().get();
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
        RecommentPointResultBean.ResultBean.ListBean point = (RecommentPointResultBean.ResultBean.ListBean)
                shadowOf(change).getResultIntent().getSerializableExtra("addressItemBean");
        assertEquals("p04 夫子庙自提点", point.getPickupPointId() + " " + point.getName());
        assertEquals("p04", SearchShopAct.choosePointAddressBean.getPickupPointId());
    }
}
