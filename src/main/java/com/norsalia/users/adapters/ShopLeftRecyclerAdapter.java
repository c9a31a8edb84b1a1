/*
 * Lists a shop's goods categories with each one's cart count and shows the selected one on a white
 * background. A tap on a row and the right-hand goods list's scroll-follow both change the
 * selection through setSelectedPos, which redraws every row.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.view.View;

import com.norsalia.users.R;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * 店铺商品页左侧的分类列表，显示各分类在购物车中的数量
 */
public class ShopLeftRecyclerAdapter extends CommonAdapter<QueryGoodsListResult.TypeBean> {

    private OnTypeClickListener onTypeClickListener;
    private boolean isShopClosed;
    private int selectedPos;

    public ShopLeftRecyclerAdapter(Context context) {
        // Starts without data; setTypes supplies the list.
        super(context, R.layout.item_shop_left, null);
    }

    public void setTypes(List<QueryGoodsListResult.TypeBean> types) {
        // Stores the list without notifying; the caller refreshes the view.
        mDatas = types;
    }

    public void setIsShopClosed(boolean isShopClosed) {
        this.isShopClosed = isShopClosed;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    /** 选中一个分类（右侧列表滚动时跟随） */
    public void setSelectedPos(int position) {
        // Negative positions, such as the -1 from indexOf for an unknown category, and the current
        // position are ignored. So scrolling within one category causes no redraw.
        if (position >= 0 && position != selectedPos) {
            selectedPos = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(ViewHolder holder, QueryGoodsListResult.TypeBean type) {
        // Found with equals and fixed at bind time; the click listener below captures this value.
        final int position = mDatas.indexOf(type);
        holder.setText(R.id.type_name_tv, type.getName());
        holder.setText(R.id.type_count_tv, String.valueOf(type.getCount()));
        // The count badge is hidden when it is zero and whenever the shop is closed.
        holder.setVisible(R.id.type_count_tv, type.getCount() > 0 && !isShopClosed);
        holder.itemView.setBackgroundResource(position == selectedPos ? R.color.color_ffffff : R.color.color_f2f2f2);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPos(position);
                if (onTypeClickListener != null) {
                    onTypeClickListener.onTypeClick(position);
                }
            }
        });
    }

    public interface OnTypeClickListener {
        void onTypeClick(int position);
    }
}
