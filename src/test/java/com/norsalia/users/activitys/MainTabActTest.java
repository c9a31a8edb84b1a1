/*
 * Builds the main tab screen and checks three things: the app object is CommonApplication, the
 * community-pick entry is labelled, and the cart database helper exists and keys rows by goods id
 * together with goods type.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.CommonApplication;
import com.norsalia.users.beans.YxGoodsSaveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabActTest {

    @Test
    public void appStartsOnMainTabWithItsEntriesAndTheCartDatabase() {
        // Cleared first, so the assertNotNull below shows that creating the activity set it.
        MainTabAct.dbTools = null;
        MainTabAct act = Robolectric.buildActivity(MainTabAct.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof CommonApplication);
        assertEquals("社区优选", ((TextView) act.findViewById(R.id.youxuan_tv)).getText().toString());
        assertNotNull(MainTabAct.dbTools);

        YxGoodsSaveBean bean = new YxGoodsSaveBean();
        bean.setGoodsId("g1");
        bean.setNum("2");
        bean.setGoodsType(1);
        MainTabAct.dbTools.insertYouxuanCartData(bean);
        assertEquals("2", MainTabAct.dbTools.getYxGoodsByGoodsId("g1", 1).getNum());
        // The same id under type 0 finds nothing and the type 0 list stays empty, so rows of
        // different goods types stay apart.
        assertEquals(null, MainTabAct.dbTools.getYxGoodsByGoodsId("g1", 0));
        assertEquals(0, MainTabAct.dbTools.getYxGoodsList(0).size());
    }
}
