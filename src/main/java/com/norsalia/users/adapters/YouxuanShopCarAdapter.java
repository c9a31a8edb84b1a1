/*
 * Lists cart goods with the same goods binding and click dispatch as YxRightRecyclerAdapter. The
 * count comes from each bean's cartNum as given, rather than from the local cart store.
 */
package com.norsalia.users.adapters;

import android.content.Context;

import com.norsalia.users.R;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * 购物车商品列表：商品、价格和购物车中的数量（cartNum）；设置了 OnGoodsClickListener 时可加减、点开商品
 */
public class YouxuanShopCarAdapter extends CommonAdapter<YxGoodsListBean> {

    public interface OnGoodsClickListener extends YxRightRecyclerAdapter.OnGoodsClickListener {
    }

    private OnGoodsClickListener onGoodsClickListener;

    public YouxuanShopCarAdapter(Context context, List<YxGoodsListBean> datas) {
        super(context, R.layout.item_youxuan_shop_car, datas);
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    @Override
    public void convert(ViewHolder holder, YxGoodsListBean bean) {
        YxRightRecyclerAdapter.bindGoods(mContext, holder, bean);
        // The quantity controls show only when a listener is set; without one the list is for
        // display only.
        holder.setVisible(R.id.goods_number_layout, onGoodsClickListener != null);
        holder.setText(R.id.goods_number_tv, String.valueOf(bean.getCartNum()));
        if (onGoodsClickListener != null) {
            YxRightRecyclerAdapter.bindClicks(holder, bean, onGoodsClickListener);
        }
    }
}
