/*
 * Screen for changing the pickup point: the right title button opens SearchShopAct. Each time this
 * activity finishes, it reads the static SearchShopAct.choosePointAddressBean. If that holds a
 * point with an id, it is returned with resultCode 9 under "addressItemBean".
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.activitys.SearchShopAct;
import com.norsalia.users.base.PlainActivity;

/**
 * 切换自提点：右上角进入 SearchShopAct 搜索选择；SearchShopAct 选中后关闭本页，
 * 选中的自提点以 resultCode 9、extra "addressItemBean" 交还调用方
 */
public class ChangePlaceAct extends PlainActivity {

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        // Cleared on entry so a point chosen on an earlier visit is not returned again.
        SearchShopAct.choosePointAddressBean = null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.change_place_str);
        TextView rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setText(R.string.search_place_str);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.right_tv) {
            startActivity(SearchShopAct.class);
        } else {
            super.widgetClick(v);
        }
    }

    @Override
    public void finish() {
        // A bean without a pickup point id counts as no choice, and the result is then left unset.
        if (SearchShopAct.choosePointAddressBean != null && SearchShopAct.choosePointAddressBean.getPickupPointId() != null) {
            Intent data = new Intent();
            data.putExtra("addressItemBean", SearchShopAct.choosePointAddressBean);
            setResult(9, data);
        }
        super.finish();
    }
}
