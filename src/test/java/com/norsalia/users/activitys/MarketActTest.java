/*
 * Exercises the takeaway shop screen for a shop id passed in the intent: categories on the left,
 * goods on the right, and a cart bar with count and price. open logs in, builds the activity and
 * waits for the expected goods count. item finds a shown row by name prefix. tapType clicks a
 * category and waits for a new goods adapter, and press clicks a view in a goods row, then
 * settles. Tests cover category scrolling, plus and minus, refusals for stock, per-order limit and
 * closed shop, and the spec and detail dialogs, reading the cart from both the bar and ShopCar.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.ui.SpecDialog;
import com.norsalia.users.ui.WGoodsDetailDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketActTest {

    private ActivityController<MarketAct> controller;
    private MarketAct act;

    private void open(String shopId, int goodsCount) throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        controller = Robolectric.buildActivity(MarketAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketAct.class).putExtra("shopId", shopId)).setup();
        act = controller.get();
        Support.await(() -> list(R.id.right_rv).getAdapter() != null && list(R.id.right_rv).getAdapter().getItemCount() == goodsCount);
    }

    @After
    public void tearDown() {
        // controller is reassigned when a test opens a second shop, so only the last one is
        // destroyed here; the cart-rules test destroys the first itself.
        controller.destroy();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) act.findViewById(id);
    }

    /** A view of the shown item (category or goods) whose name starts with this. */
    private View item(int listId, String name, int viewId) {
        RecyclerView rv = list(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Left-list rows carry type_name_tv and goods rows carry goods_name_tv. Only rows
            // currently laid out are searched, so an item scrolled off screen counts as not shown.
            TextView nameTv = (TextView) rv.getChildAt(i).findViewById(listId == R.id.left_rv ? R.id.type_name_tv : R.id.goods_name_tv);
            if (nameTv.getText().toString().startsWith(name)) {
                // A viewId of 0 returns the whole row, which is what a category click needs.
                return viewId == 0 ? rv.getChildAt(i) : rv.getChildAt(i).findViewById(viewId);
            }
        }
        throw new AssertionError("not shown: " + name);
    }

    private void tapType(String name, int goodsCount) throws Exception {
        RecyclerView.Adapter<?> before = list(R.id.right_rv).getAdapter();
        Support.click(item(R.id.left_rv, name, 0));
        // Waiting for a different adapter instance, its count and a finished layout keeps the next
        // lookup from reading old rows.
        Support.await(() -> list(R.id.right_rv).getAdapter() != before && list(R.id.right_rv).getAdapter().getItemCount() == goodsCount
                && !list(R.id.right_rv).isLayoutRequested());
    }

    private void press(String goods, int viewId) throws Exception {
        Support.click(item(R.id.right_rv, goods, viewId));
        Support.settle();
    }

    @Test
    public void categoriesAndTheirGoodsShowAndATapScrollsToItsGoods() throws Exception {
        open("m1", 4);
        assertEquals(3, list(R.id.left_rv).getChildCount());
        assertEquals("诺莎超市", text(act, R.id.title_tv));
        item(R.id.right_rv, "香蕉", R.id.goods_price_tv);

        tapType("零食", 7);
        LinearLayoutManager lm = (LinearLayoutManager) list(R.id.right_rv).getLayoutManager();
        // Tapping 零食 scrolls the goods list past its first item, and its first shown goods carries
        // the 零食 header. Tapping 水果 brings the list back to position 0.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        assertEquals("零食", ((TextView) item(R.id.right_rv, "原味薯片", R.id.type_name_tv)).getText().toString());

        tapType("水果", 7);
        assertEquals(0, lm.findFirstVisibleItemPosition());
    }

    @Test
    public void plusOnTwoGoodsPutsThemInTheCartAndMinusTakesOneOut() throws Exception {
        open("m1", 4);
        press("红富士", R.id.add_tv);
        press("香蕉", R.id.add_tv);
        assertEquals("购物车 2件", text(act, R.id.car_count_tv));
        // Red Fuji and banana together cost ￥19.30, and ￥6.50 is left after one minus on Red Fuji,
        // so Red Fuji is ￥12.80 and banana ￥6.50.
        assertEquals("￥19.30", text(act, R.id.car_price_tv));
        assertEquals("1", ((TextView) item(R.id.right_rv, "香蕉", R.id.count_tv)).getText().toString());

        press("红富士", R.id.minus_tv);
        assertEquals("购物车 1件", text(act, R.id.car_count_tv));
        assertEquals("￥6.50", text(act, R.id.car_price_tv));
        // In ShopCar, banana is g12 with count 1, and g11, the Red Fuji, is gone once its count
        // reaches zero.
        assertEquals(1, ShopCar.getInstance().shops.get("m1").goods.get("g12").count);
        assertFalse(ShopCar.getInstance().shops.get("m1").goods.containsKey("g11"));

        BackendServer.get().data().getJSONArray("waimaiGoods").getJSONObject(1).remove("discountStock"); // 香蕉没有库存数了
        // Switching categories away and back waits for a new goods adapter, so minus is pressed on
        // a row built from the changed data.
        tapType("零食", 7);
        tapType("水果", 7);
        press("香蕉", R.id.minus_tv);
        assertEquals("购物车 0件", text(act, R.id.car_count_tv));
    }

    @Test
    public void cartRulesRefusePastStockPastTheLimitAndInAClosedShop() throws Exception {
        open("m1", 4);
        for (int i = 0; i < 3; i++) {
            press("香蕉", R.id.add_tv);
        }
        // Three presses on each goods end with 4 items, which is two of each. The third banana
        // press hits the stock toast and the third cherry press hits the limit toast.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            press("车厘子", R.id.add_tv);
        }
        assertEquals("该商品每单限购2件", ShadowToast.getTextOfLatestToast());
        assertEquals("购物车 4件", text(act, R.id.car_count_tv));
        assertEquals("￥72.80", text(act, R.id.car_price_tv));
        controller.destroy();

        // Shop m2 refuses adding while closed, and ShopCar keeps no shop entry at all.
        open("m2", 2);
        press("抽纸", R.id.add_tv);
        assertEquals("店铺已暂停接单，暂时不能购买", ShadowToast.getTextOfLatestToast());
        assertEquals("购物车 0件", text(act, R.id.car_count_tv));
        assertTrue(ShopCar.getInstance().shops.isEmpty());
    }

    @Test
    public void goodsWithSpecsOpenTheSpecDialogOthersTheDetailDialog() throws Exception {
        open("m1", 4);
        tapType("饮品", 7);
        press("鲜榨果汁", R.id.spec_tv);
        // The dialog's radio child with id 2 is chosen, and the SKU key then names the spec,
        // 鲜榨果汁(大杯), at ￥15.00.
        Dialog spec = ShadowDialog.getLatestDialog();
        assertTrue(spec instanceof SpecDialog && spec.isShowing());
        ((View) spec.findViewById(R.id.spec_rg).findViewById(2)).performClick();
        spec.findViewById(R.id.add_tv).performClick();
        Support.settle();
        assertEquals("￥15.00", text(act, R.id.car_price_tv));
        assertEquals("鲜榨果汁(大杯)", ShopCar.getInstance().shops.get("m1").skus.keySet().iterator().next().goodsName);

        // A goods row without specs opens the detail dialog, and adding from it makes 2 items
        // together with the juice.
        press("矿泉水", R.id.goods_layout);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof WGoodsDetailDialog && detail.isShowing());
        assertEquals("矿泉水 550ml", ((TextView) detail.findViewById(R.id.goods_name_tv)).getText().toString());
        detail.findViewById(R.id.add_tv).performClick();
        Support.settle();
        assertEquals("购物车 2件", text(act, R.id.car_count_tv));
    }
}
