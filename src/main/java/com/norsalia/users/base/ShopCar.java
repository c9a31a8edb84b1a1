/*
 * In-memory cart for all shops, held by one lazily created instance. addGoods and minusGoods route
 * an SkuItem to its shop's ShopStat, which keeps per-SKU items and per-goods totals in step. Both
 * then post a finish event on the default EventBus carrying isRefresh. A shop's entry is created
 * on the first add and dropped when its last SKU leaves or clearShop removes it. The event classes
 * below are what pages post and receive around these calls.
 */
package com.norsalia.users.base;

import com.norsalia.users.beans.GoodsBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 外卖/超市购物车（内存中，按店铺）：加减商品后通过 EventBus 通知页面刷新
 */
public class ShopCar {

    private static ShopCar instance;

    /** 店铺id -> 该店的购物车 */
    public Map<String, ShopStat> shops = new HashMap<>();

    public static synchronized ShopCar getInstance() {
        if (instance == null) {
            instance = new ShopCar();
        }
        return instance;
    }

    public void addGoods(SkuItem skuItem, int count, boolean isRefresh) {
        ShopStat shop = shops.get(skuItem.key.shopId);
        if (shop == null) {
            shop = new ShopStat();
            shops.put(skuItem.key.shopId, shop);
        }
        shop.change(skuItem, count);
        EventBus.getDefault().post(new AddFinishEvent(isRefresh));
    }

    public void minusGoods(SkuItem skuItem, int count, boolean isRefresh) {
        ShopStat shop = shops.get(skuItem.key.shopId);
        if (shop != null && shop.skus.containsKey(skuItem.key)) {
            // Clamps the decrease to what is in the cart: holding 2 and asked to remove 5 calls
            // change(-2), so the count reaches 0 and the SKU and its goods total drop out.
            shop.change(skuItem, -Math.min(count, shop.skus.get(skuItem.key).count));
            if (shop.skus.isEmpty()) {
                shops.remove(skuItem.key.shopId);
            }
        }
        // Posted even when nothing was removed, so listeners are told in every case.
        EventBus.getDefault().post(new MinusFinishEvent(isRefresh));
    }

    /** 清空一个店铺的购物车（如下单后） */
    public void clearShop(String shopId, boolean isRefresh) {
        shops.remove(shopId);
        EventBus.getDefault().post(new OneShopClearFinishEvent());
    }

    public static class ShopStat {
        /** 商品id -> 数量（各规格之和） */
        public Map<String, GoodsStat> goods = new HashMap<>();
        /** 规格 -> 所选的商品 */
        public Map<SkuKey, SkuItem> skus = new LinkedHashMap<>();

        /**
         * When the key is new, the passed SkuItem object itself is stored, so its count field
         * becomes the cart's count and later edits to that object change the cart. The same n is
         * added to the per-goods total, which is removed once it reaches 0 or below.
         */
        void change(SkuItem skuItem, int n) {
            SkuItem item = skus.get(skuItem.key);
            if (item == null) {
                item = skuItem;
                skus.put(item.key, item);
            }
            item.count += n;
            if (item.count <= 0) {
                skus.remove(item.key);
            }
            GoodsStat stat = goods.get(item.key.goodsId);
            if (stat == null) {
                stat = new GoodsStat();
                goods.put(item.key.goodsId, stat);
            }
            stat.count += n;
            if (stat.count <= 0) {
                goods.remove(item.key.goodsId);
            }
        }

        /** 件数 */
        public int getCount() {
            // Sums the per-goods totals, which counts pieces across all specs rather than distinct
            // SKUs.
            int count = 0;
            for (GoodsStat stat : goods.values()) {
                count += stat.count;
            }
            return count;
        }

        /** 商品总价 */
        public BigDecimal getPrice() {
            BigDecimal price = BigDecimal.ZERO;
            for (SkuItem item : skus.values()) {
                // Each SKU adds its effective unit price times its count: price 12, discount 9.9
                // and count 2 add 19.8.
                price = price.add(ShopCarUtils.price(item.key.price, item.key.discountPrice).multiply(new BigDecimal(item.count)));
            }
            return price;
        }
    }

    public static class GoodsStat {
        public int count;
    }

    /** 购物车中的一种商品（一个规格） */
    public static class SkuItem {
        public SkuKey key;
        /** 店铺起送价 */
        public double startPrice;
        public String shopPic;
        public String shopName;
        public String goodsPic;
        /** 起售数量 */
        public int minCount;
        public int count;
    }

    /** 区分购物车中商品的键：店铺、商品、名称（含规格）、单价 */
    public static class SkuKey {
        public String shopId;
        public String goodsId;
        public String goodsName;
        public String price;
        public String discountPrice;
        public int discountLimit;
        public int stockLimit;
        public String boxPrice;
        public String isNewUser;
        public String newUserActivityRule;
        public String hasActivityForNewUser;
        public String actChance;
        public String isMultiDiscount;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SkuKey)) {
                return false;
            }
            SkuKey k = (SkuKey) o;
            return Objects.equals(shopId, k.shopId) && Objects.equals(goodsId, k.goodsId)
                    && Objects.equals(goodsName, k.goodsName) && Objects.equals(price, k.price);
        }

        @Override
        public int hashCode() {
            return Objects.hash(shopId, goodsId, goodsName, price);
        }
    }

    /**
     * Base for add and minus events, carrying the clicked goods, the SKU and the refresh flag.
     */
    static class GoodsEvent {
        public final GoodsBean clickGoodsBean;
        public final SkuItem skuItem;
        public final boolean isRefresh;

        GoodsEvent(GoodsBean clickGoodsBean, SkuItem skuItem, boolean isRefresh) {
            this.clickGoodsBean = clickGoodsBean;
            this.skuItem = skuItem;
            this.isRefresh = isRefresh;
        }
    }

    /** 弹窗中加入购物车（skuItem 为空时按商品生成） */
    public static class AddGoodsEventWithIndex extends GoodsEvent {
        public AddGoodsEventWithIndex(GoodsBean clickGoodsBean, SkuItem skuItem, boolean isRefresh) {
            super(clickGoodsBean, skuItem, isRefresh);
        }
    }

    public static class MinusGoodsEventWithIndex extends GoodsEvent {
        public MinusGoodsEventWithIndex(GoodsBean clickGoodsBean, SkuItem skuItem, boolean isRefresh) {
            super(clickGoodsBean, skuItem, isRefresh);
        }
    }

    /**
     * Base for the events ShopCar posts after a change; isRefresh is the flag the caller passed.
     */
    static class FinishEvent {
        public final boolean isRefresh;

        FinishEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }
    }

    /** 加入完成 */
    public static class AddFinishEvent extends FinishEvent {
        public AddFinishEvent(boolean isRefresh) {
            super(isRefresh);
        }
    }

    /** 减少完成 */
    public static class MinusFinishEvent extends FinishEvent {
        public MinusFinishEvent(boolean isRefresh) {
            super(isRefresh);
        }
    }

    /** 一个店铺的购物车已清空 */
    public static class OneShopClearFinishEvent {
    }

    /** 店铺有失效商品被移出购物车 */
    public static class RemoveInvalidGoodsEvent {
        private final String shopId;

        public RemoveInvalidGoodsEvent(String shopId) {
            this.shopId = shopId;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
