/*
 * Bottom dialog for choosing a quantity to buy. The constructor wires plus, minus and confirm to
 * onClick and shows the goods through setGoodsInfo, which setDatas also calls with goods taken
 * from a Bundle. All clicks share num, which starts at 1. Confirm dismisses the dialog and hands
 * the goods name and num to the listener, which must be set before any click.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.YGoodsDetailResult;

/**
 * 立即购买：选择数量（不超过每日限购份数，超过时 addToast），确定后 toPay(商品名, 数量)
 */
public class YouXuanChooseNumDialog extends Dialog implements View.OnClickListener {

    private final View view;
    private YGoodsDetailResult.ResultBean.GoodsInfoBean goodsInfo;
    private AddCartOrPayListener listener;
    /**
     * Kept when setGoodsInfo or setDatas replaces the goods; only the display is refreshed.
     */
    private int num = 1;

    public YouXuanChooseNumDialog(Context context, int themeResId, YGoodsDetailResult.ResultBean.GoodsInfoBean goodsInfo) {
        super(context, themeResId);
        view = getLayoutInflater().inflate(R.layout.dialog_youxuan_choose_num, null);
        view.findViewById(R.id.add_iv).setOnClickListener(this);
        view.findViewById(R.id.minus_iv).setOnClickListener(this);
        view.findViewById(R.id.sure_tv).setOnClickListener(this);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGoodsInfo(goodsInfo);
    }

    public void setListener(AddCartOrPayListener listener) {
        this.listener = listener;
    }

    /** "goodsInfoBean"：商品信息 */
    public void setDatas(Bundle data) {
        // The Bundle must hold a Serializable GoodsInfoBean under this key; a missing entry
        // reaches setGoodsInfo as null and fails there.
        setGoodsInfo((YGoodsDetailResult.ResultBean.GoodsInfoBean) data.getSerializable("goodsInfoBean"));
    }

    private void setGoodsInfo(YGoodsDetailResult.ResultBean.GoodsInfoBean goodsInfo) {
        // The seckill price is shown when it is non-empty, otherwise the normal price, both after
        // the yuan sign.
        this.goodsInfo = goodsInfo;
        ((TextView) view.findViewById(R.id.goodsname_tv)).setText(goodsInfo.getGoodsName() + " " + goodsInfo.getGoodsSpec());
        ((TextView) view.findViewById(R.id.price_tv)).setText("￥" + (TextUtils.isEmpty(goodsInfo.getSeckillPrice()) ? goodsInfo.getPrice() : goodsInfo.getSeckillPrice()));
        ((TextView) view.findViewById(R.id.goods_number_tv)).setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_tv) {
            dismiss();
            listener.toPay(goodsInfo.getGoodsName(), num);
            return;
        }
        if (v.getId() == R.id.minus_iv) {
            // At 1, minus stays at 1.
            num = Math.max(1, num - 1);
        } else if (!"-1".equals(goodsInfo.getLimitedNumber()) && num + 1 > Integer.parseInt(goodsInfo.getLimitedNumber())) {
            listener.addToast();
        } else {
            num++;
        }
        ((TextView) view.findViewById(R.id.goods_number_tv)).setText(String.valueOf(num));
    }

    public interface AddCartOrPayListener {
        /** 超过每日限购 */
        void addToast();

        void toPay(String name, int num);
    }
}
