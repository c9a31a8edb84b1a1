/*
 * Rows for the order's discount activities in the shared name/value layout: the name, an emptied
 * description line, and the amount with the currency symbol behind a minus sign, so 5 shows as "-"
 * plus the formatted 5.
 */
package com.norsalia.users.adapters;

import android.content.Context;

import com.norsalia.users.R;
import com.norsalia.users.beans.CheckOrderResult;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * 提交订单页参与的满减活动：名称、减免金额
 */
public class CommitOrderActivityListAdapter extends CommonAdapter<CheckOrderResult.ActivityItem> {

    public CommitOrderActivityListAdapter(Context context, List<CheckOrderResult.ActivityItem> activities) {
        super(context, R.layout.item_name_value, activities);
    }

    @Override
    public void convert(ViewHolder holder, CheckOrderResult.ActivityItem activity) {
        holder.setText(R.id.name_tv, activity.getName());
        // Set to empty explicitly, so a recycled row keeps no description from an earlier bind.
        holder.setText(R.id.desc_tv, "");
        holder.setText(R.id.value_tv, "-" + MoneyUtils.formatMoneyWithSymbol(activity.getAmount()));
    }
}
