/*
 * Static helpers for the cart: a clamped decrement, the effective unit price, and the check run
 * before adding one more piece, which shows a toast with the reason when it refuses.
 */
package com.norsalia.users.base;

import android.content.Context;
import android.text.TextUtils;

import com.norsalia.users.R;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.tools.ToastUtils;

import java.math.BigDecimal;

/**
 * 购物车的计算与规则
 */
public class ShopCarUtils {

    /** 减一，不小于0 */
    public static int minusOne(int count) {
        return count > 0 ? count - 1 : 0;
    }

    /** 实际单价：有折扣价时为折扣价 */
    public static BigDecimal price(String price, String discountPrice) {
        BigDecimal discount = MoneyUtils.getBigDecimal(discountPrice);
        // The discount wins only when it is non-empty and above zero: ("12", "9.9") gives 9.9,
        // while ("12", "0") or ("12", "") gives 12.
        return !TextUtils.isEmpty(discountPrice) && discount.signum() > 0 ? discount : MoneyUtils.getBigDecimal(price);
    }

    /** 能否再加一件：店铺暂停接单、超出库存或限购时提示原因并返回 false */
    public static boolean canAdd(Context context, GoodsBean goods, boolean isShopClosed) {
        // Checks run in order and the first hit sets msg: closed shop, then stock, then a positive
        // purchase limit. A limit of 0 means no limit.
        String msg = null;
        if (isShopClosed) {
            msg = context.getString(R.string.shop_closed_cannot_buy);
        } else if (goods.getCount() >= MoneyUtils.getBigDecimal(goods.getDiscountStock()).intValue()) {
            msg = context.getString(R.string.stock_not_enough);
        } else if (goods.getLimitedNumber() > 0 && goods.getCount() >= goods.getLimitedNumber()) {
            msg = context.getString(R.string.goods_limited_number, goods.getLimitedNumber());
        }
        if (msg != null) {
            ToastUtils.getInstance(context).showMessage(msg);
        }
        return msg == null;
    }
}
