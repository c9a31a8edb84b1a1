/*
 * Pre-order price check result, with amounts as strings, the ordered goods, the applied
 * full-reduction activities and their ids. It crosses between screens as a Parcelable by writing
 * the whole object as one fastjson string and reading it back with JSON.parseObject. The shared
 * creator helper gives GoodsItem the same scheme. A property without a getter and setter pair is
 * not carried across. Nested ActivityItem entries need no Parcelable of their own because they
 * travel inside the outer JSON.
 */
package com.norsalia.users.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;
import java.util.List;

/**
 * apporder.checkOrder：下单前的价格核算（商品、餐盒费、满减、优惠券、余额）；以 JSON 写入 Parcel
 */
public class CheckOrderResult implements Parcelable {

    private String shopId;
    private String shopName;
    /** 应付总价（未扣余额） */
    private String totalPrice;
    private String userBalance;
    private String freight;
    private String isFreightFree;
    private String boxFee;
    private String rewardAmount;
    private String orderWNotice;
    /** 1 含折扣商品 */
    private String havingDiscount;
    /** 优惠券门槛按此价格 */
    private String thresholdPrice;
    private String totalDiscountPrice;
    private List<GoodsItem> goods;
    private List<ActivityItem> activities;
    /** 参与的满减活动 */
    private List<Integer> actlist;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getIsFreightFree() {
        return isFreightFree;
    }

    public void setIsFreightFree(String isFreightFree) {
        this.isFreightFree = isFreightFree;
    }

    public String getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(String boxFee) {
        this.boxFee = boxFee;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getOrderWNotice() {
        return orderWNotice;
    }

    public void setOrderWNotice(String orderWNotice) {
        this.orderWNotice = orderWNotice;
    }

    public String getHavingDiscount() {
        return havingDiscount;
    }

    public void setHavingDiscount(String havingDiscount) {
        this.havingDiscount = havingDiscount;
    }

    public String getThresholdPrice() {
        return thresholdPrice;
    }

    public void setThresholdPrice(String thresholdPrice) {
        this.thresholdPrice = thresholdPrice;
    }

    public String getTotalDiscountPrice() {
        return totalDiscountPrice;
    }

    public void setTotalDiscountPrice(String totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }

    public List<ActivityItem> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityItem> activities) {
        this.activities = activities;
    }

    public List<Integer> getActlist() {
        return actlist;
    }

    public void setActlist(List<Integer> actlist) {
        this.actlist = actlist;
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single written string must match the single readString in creator; any further
        // write here would break the read side.
        dest.writeString(JSON.toJSONString(this));
    }

    /**
     * Built by the generic helper below, which GoodsItem also uses for its own CREATOR.
     */
    public static final Creator<CheckOrderResult> CREATOR = creator(CheckOrderResult.class);

    /** 从 Parcel 中的 JSON 读回 */
    static <T> Creator<T> creator(final Class<T> cls) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return JSON.parseObject(in.readString(), cls);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // A generic array cannot be made with new T[], so the class token supplies the
                // element type by reflection; size 3 gives a CheckOrderResult[3] of nulls.
                return (T[]) Array.newInstance(cls, size);
            }
        };
    }

    /** 下单的商品（下单页传入的 goods 也是它） */
    public static class GoodsItem implements Parcelable {

        private String goodId;
        private String name;
        /**
         * A primitive int, so a missing value reads as 0.
         */
        private int count;
        /** 单价 */
        private String price;

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JSON.toJSONString(this));
        }

        /**
         * Same JSON scheme as the outer class; the helper is a package-private static method, so
         * nested classes can share it.
         */
        public static final Creator<GoodsItem> CREATOR = creator(GoodsItem.class);
    }

    /** 参与的满减活动 */
    public static class ActivityItem {

        private int actId;
        private String name;
        private String amount;

        public int getActId() {
            return actId;
        }

        public void setActId(int actId) {
            this.actId = actId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
