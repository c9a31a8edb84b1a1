/*
 * Coupon picker that asks the server which coupons apply to the given shop, price and activity
 * list, instead of reading a list from the intent. The tapped coupon is returned the same way as
 * in the parent. initParms fills the request map and doBusiness sends it, so the map is complete
 * before the request goes out.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;

import com.norsalia.users.R;
import com.norsalia.users.beans.AvailableCouponList;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 选店铺代金券（extra shopId、price、actlist、couponId 已选的券）：查出可用的代金券，点一张，以 useCoupon 返回
 */
public class ChooseShopCashAct extends WUseCouponAct {

    /**
     * Request body built once in initParms and sent unchanged by doBusiness; a missing extra is
     * put in as null.
     */
    private final Map<String, Object> param = new HashMap<>();

    @Override
    public void initParms(Bundle parms) {
        // Sets the parent's checkId so the already-chosen coupon gets the check mark; it defaults
        // to empty so the parent's equals call never runs on null.
        checkId = parms.getString("couponId", "");
        param.put("shopId", parms.getString("shopId"));
        param.put("price", parms.getString("price"));
        param.put("actlist", parms.getIntegerArrayList("actlist"));
        param.put("type", "2"); // 店铺代金券
    }

    @Override
    public void doBusiness(Context mContext) {
        titleTv.setText(R.string.choose_shop_cash);
        OkHttpUtils.getInstance().doPostWithObject("http://read.api.example/read_interface/cmd/", "runOrder", "appQueryAvailableCouponList", param, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String json) {
                // Reuses the parent's showCoupons, which fills the adapter and shows the empty
                // view when the list is null or empty.
                showCoupons(JsonUtils.parseGeneralResult(json, AvailableCouponList.class).getResult().getList());
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String msg) {
                toast(msg);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {
                toast(R.string.logout_str);
            }
        });
    }
}
