/*
 * Coupon picker. initParms reads the available coupons and the chosen id. initView builds rows
 * with name, minimum-price text and amount. doBusiness passes the coupons to showCoupons. Tapping
 * a row finishes with RESULT_OK and the whole coupon under "useCoupon". A subclass can use another
 * data source by setting checkId and calling showCoupons with its own list.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.UserCouponBo;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * 选优惠券（extra couponList 可用的券，checkId 已选的券）：点一张，以 useCoupon 返回
 */
public class WUseCouponAct extends BaseActivity {

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.list_rv)
    RecyclerView listRv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    /**
     * Protected so subclasses can set it; empty means no coupon is marked.
     */
    protected String checkId;
    private List<UserCouponBo> coupons;
    private CommonAdapter<UserCouponBo> adapter;

    @Override
    @SuppressWarnings("unchecked")
    public void initParms(Bundle parms) {
        checkId = parms.getString("checkId", "");
        // Null when the extra is missing; showCoupons then shows the empty view.
        coupons = (List<UserCouponBo>) parms.getSerializable("couponList");
    }

    @Override
    public int getLayout() {
        return R.layout.act_choose_list;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText(R.string.choose_coupon);
        backIv.setOnClickListener(this);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        // Created with a null list, which getItemCount treats as zero rows until showCoupons runs.
        adapter = new CommonAdapter<UserCouponBo>(this, R.layout.item_name_value, null) {
            @Override
            public void convert(ViewHolder holder, final UserCouponBo coupon) {
                // Only the coupon whose id equals checkId gets the check mark; for example checkId
                // "12" marks only the coupon with id "12".
                holder.setText(R.id.name_tv, (checkId.equals(coupon.getCouponId()) ? "✓ " : "") + coupon.getName());
                holder.setText(R.id.desc_tv, getString(R.string.coupon_min_price, coupon.getMinPrice()));
                holder.setText(R.id.value_tv, MoneyUtils.formatMoneyWithSymbol(coupon.getAmount()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, new Intent().putExtra("useCoupon", coupon));
                        finish();
                    }
                });
            }
        };
        listRv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        showCoupons(coupons);
    }

    protected void showCoupons(List<UserCouponBo> coupons) {
        adapter.setDatas(coupons);
        // The empty view is shown for a null list and for an empty list alike.
        emptyTv.setVisibility(coupons == null || coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
