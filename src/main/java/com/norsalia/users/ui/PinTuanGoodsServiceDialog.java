/*
 * Bottom sheet that lists a goods item's services. The constructor makes a white vertical
 * LinearLayout the whole content, spanning the width at the bottom of the window. setYouDatas
 * refills that layout with one TextView per service, showing its title and content on two lines.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.YGoodsDetailResult;

import java.util.List;

/**
 * 商品的服务说明（底部弹出）：每项服务的名称和说明；type 1 为优选商品
 */
public class PinTuanGoodsServiceDialog extends Dialog {

    private final LinearLayout serviceLl;

    public PinTuanGoodsServiceDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        serviceLl = new LinearLayout(context);
        serviceLl.setOrientation(LinearLayout.VERTICAL);
        serviceLl.setBackgroundResource(R.color.color_ffffff);
        // These padding values are raw pixels, not dp.
        serviceLl.setPadding(40, 20, 40, 40);
        setContentView(serviceLl);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public void setYouDatas(List<YGoodsDetailResult.ResultBean.ServiceListBean> services) {
        // Clearing first makes each call replace the list rather than add to it. An empty list
        // leaves only the padded white sheet.
        serviceLl.removeAllViews();
        for (YGoodsDetailResult.ResultBean.ServiceListBean service : services) {
            TextView tv = new TextView(getContext());
            // Only top padding is set, so items sit 20 pixels apart and the first one sits below
            // the container's own top padding.
            tv.setPadding(0, 20, 0, 0);
            tv.setText(service.getTitle() + "\n" + service.getContent());
            serviceLl.addView(tv);
        }
    }
}
