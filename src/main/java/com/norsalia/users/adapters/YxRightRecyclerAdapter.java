/*
 * Shows goods rows with image, name and spec, the current price, a struck-through original price,
 * and either a buy button or a quantity stepper. On each bind the row's count is reloaded from the
 * local cart store for this adapter's cart type and written back into the bean, so cartNum follows
 * the store. bindGoods and bindClicks are static, so YouxuanShopCarAdapter reuses them with its
 * own count source.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;

/**
 * 优选商品列表（分类页右侧、分类页搜索）：商品、价格和加减购物车按钮；
 * 数量取自本地购物车，type 为购物车类型（0 自提，1 配送）
 */
public class YxRightRecyclerAdapter extends CommonAdapter<YxGoodsListBean> {

    public interface OnGoodsClickListener {
        void onItemClick(YxGoodsListBean bean, int pos);

        void onBuyClick(YxGoodsListBean bean, int pos);

        void onAddClick(YxGoodsListBean bean, int pos);

        void onMinClick(YxGoodsListBean bean, int pos);
    }

    /**
     * Cart type used in the store lookup, so the same goods can hold separate counts per type.
     */
    private final int type;

    private OnGoodsClickListener onGoodsClickListener;

    public YxRightRecyclerAdapter(Context context, int type) {
        super(context, R.layout.item_pdd_good_list1, new ArrayList<YxGoodsListBean>());
        this.type = type;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    @Override
    public void convert(final ViewHolder holder, final YxGoodsListBean bean) {
        bindGoods(mContext, holder, bean);
        YxGoodsSaveBean saved = MainTabAct.dbTools.getYxGoodsByGoodsId(bean.getGoodsId(), type);
        // A missing record counts as 0. A stored num that is not an integer string makes parseInt
        // throw NumberFormatException.
        bean.setCartNum(saved == null ? 0 : Integer.parseInt(saved.getNum()));
        // Exactly one of the two shows: a count of 0 shows the buy button, and a count of 2 shows
        // the stepper with 2.
        holder.setVisible(R.id.buy_btn, bean.getCartNum() == 0);
        holder.setVisible(R.id.goods_number_layout, bean.getCartNum() > 0);
        holder.setText(R.id.goods_number_tv, String.valueOf(bean.getCartNum()));
        bindClicks(holder, bean, onGoodsClickListener);
    }

    /** 商品图、名称规格、价格（秒杀中为秒杀价）、原价 */
    static void bindGoods(Context context, ViewHolder holder, YxGoodsListBean bean) {
        Tools.loadImgWithRoundCorners(context, bean.getGoodsImg(), (ImageView) holder.getView(R.id.goods_iv), Tools.dp2px(context, 5));
        holder.setText(R.id.goodsname_tv, bean.getGoodsName() + " " + bean.getGoodsSpec());
        // An isSeckill value of "1" selects the seckill price. Any other value, including null,
        // uses the regular price.
        holder.setText(R.id.price_tv, "￥" + ("1".equals(bean.getIsSeckill()) ? bean.getSeckillPrice() : bean.getPrice()));
        TextView oldPriceTv = holder.getView(R.id.old_Price_tv);
        oldPriceTv.setText("￥" + bean.getOriginalPrice());
        // The strike-through marks the original price against the one shown above it.
        oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** 点整行、加入购物车（行中有时）、加、减交给 listener */
    static void bindClicks(final ViewHolder holder, final YxGoodsListBean bean, final OnGoodsClickListener onGoodsClickListener) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are swallowed; the views still carry the click listener.
                if (onGoodsClickListener == null) {
                    return;
                }
                // Read at tap time, so the position matches the row's current place in the list.
                int pos = holder.getAdapterPosition();
                if (v.getId() == R.id.buy_btn) {
                    onGoodsClickListener.onBuyClick(bean, pos);
                } else if (v.getId() == R.id.add_iv) {
                    onGoodsClickListener.onAddClick(bean, pos);
                } else if (v.getId() == R.id.minus_iv) {
                    onGoodsClickListener.onMinClick(bean, pos);
                } else {
                    onGoodsClickListener.onItemClick(bean, pos);
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        // Views that are absent from the row layout are skipped, so the same method serves layouts
        // with and without a buy button.
        for (int id : new int[]{R.id.buy_btn, R.id.add_iv, R.id.minus_iv}) {
            if (holder.getView(id) != null) {
                holder.setOnClickListener(id, listener);
            }
        }
    }
}
