/*
 * Order goods rows in the shared name/value layout: the name, "x" plus the count, and the line
 * total, which is price times count; price 2.50 with count 3 gives 7.50 before formatting.
 */
package com.norsalia.users.adapters;

import android.content.Context;

import com.norsalia.users.R;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提交订单页的商品：名称、数量、小计
 */
public class CommitOrderGoodsListAdapter extends CommonAdapter<CheckOrderResult.GoodsItem> {

    public CommitOrderGoodsListAdapter(Context context, List<CheckOrderResult.GoodsItem> goods) {
        super(context, R.layout.item_name_value, goods);
    }

    @Override
    public void convert(ViewHolder holder, CheckOrderResult.GoodsItem goods) {
        holder.setText(R.id.name_tv, goods.getName());
        holder.setText(R.id.desc_tv, "x" + goods.getCount());
        // The product is computed in BigDecimal, so the total has no binary floating-point
        // rounding.
        holder.setText(R.id.value_tv, MoneyUtils.formatMoneyWithSymbol(MoneyUtils.getBigDecimal(goods.getPrice()).multiply(new BigDecimal(goods.getCount()))));
    }
}
