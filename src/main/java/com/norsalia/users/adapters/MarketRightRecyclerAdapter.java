/*
 * Shows the goods of each category that has a goods list as one flat list, with a category header
 * above each category's first item. setTypesAndGoods flattens the categories into mDatas and
 * records which category to open at. onAttachedToRecyclerView scrolls to that category's first row
 * and installs followListener, which selects the matching category in the fragment's left list
 * while the user scrolls. Every row's buttons share one click listener that works out whether the
 * shop is closed and lets ShopCarUtils.canAdd gate adds before calling OnGoodsClickListener.
 */
package com.norsalia.users.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.beans.WaimaiShopInfoResult;
import com.norsalia.users.fragments.MarketGoodsFragment;
import com.norsalia.users.interfaces.OnGoodsClickListener;
import com.norsalia.users.tools.MoneyUtils;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市商品页右侧：各分类（已加载的）商品依次排列，分类的第一个商品上方显示分类名；
 * 打开时滚到所选分类，用户滚动时左侧分类跟随
 */
public class MarketRightRecyclerAdapter extends CommonAdapter<GoodsBean> {

    private final MarketGoodsFragment fragment;
    /**
     * Kept in display order. indexOf on this list turns a goods item's parent type into an index,
     * and that index is passed straight to the left list as its position.
     */
    private List<QueryGoodsListResult.TypeBean> types = new ArrayList<>();
    /**
     * Index in types of the category whose first row is scrolled to the top on attach.
     */
    private int typePos;
    private boolean isShopClosed;
    private boolean isInBusiness;
    private boolean isOpenPreDelivery;
    private OnGoodsClickListener onGoodsClickListener;

    private final RecyclerView.OnScrollListener followListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            RecyclerView leftRv = (RecyclerView) fragment.getView().findViewById(R.id.left_rv);
            // Only scrolls while the list is dragging or settling update the left selection. An
            // onScrolled in the idle state, such as the one after the initial positioning, is
            // ignored.
            boolean byUser = recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            // The bounds check skips the -1 returned when no row is visible. A parent type not
            // found in types gives -1, which setSelectedPos ignores.
            if (byUser && first >= 0 && first < mDatas.size() && leftRv.getAdapter() instanceof ShopLeftRecyclerAdapter) {
                ((ShopLeftRecyclerAdapter) leftRv.getAdapter()).setSelectedPos(types.indexOf(mDatas.get(first).getParentType()));
            }
        }
    };

    public MarketRightRecyclerAdapter(MarketGoodsFragment fragment) {
        super(fragment.getContext(), R.layout.item_market_goods, new ArrayList<GoodsBean>());
        this.fragment = fragment;
    }

    public void setTypesAndGoods(List<QueryGoodsListResult.TypeBean> types, WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo, int typePos) {
        this.types = types;
        this.typePos = typePos;
        // Rows are rebuilt from scratch and no notify call is made here. For example, category A
        // with 2 goods and B with 3 give 5 rows, A's at 0–1 and B's at 2–4.
        mDatas.clear();
        for (QueryGoodsListResult.TypeBean type : types) {
            if (type.getGoodsList() != null) {
                mDatas.addAll(type.getGoodsList());
            }
        }
    }

    public void setIsShopClosed(boolean isShopClosed) {
        this.isShopClosed = isShopClosed;
    }

    public void setInBusiness(boolean isInBusiness) {
        this.isInBusiness = isInBusiness;
    }

    public void setOpenPreDelivery(boolean isOpenPreDelivery) {
        this.isOpenPreDelivery = isOpenPreDelivery;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    public void notify(boolean isRefresh, int positionStart, int itemCount) {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stops at the first row whose category index equals typePos. If no row matches, because
        // that category has no goods or typePos is out of range, the list keeps its position.
        for (int i = 0; i < mDatas.size(); i++) {
            if (types.indexOf(mDatas.get(i).getParentType()) == typePos) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        // Removed again in onDetachedFromRecyclerView, so each attach leaves exactly one follow
        // listener on the list.
        recyclerView.addOnScrollListener(followListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(followListener);
    }

    @Override
    public void convert(ViewHolder holder, final GoodsBean goods) {
        // indexOf uses equals, so if two rows hold equal goods, both get the first match's
        // position and the same header decision.
        int position = mDatas.indexOf(goods);
        // Parent types are compared by reference. For example, in rows [A1, A2, B1], A1 at
        // position 0 and B1 get headers and A2 does not.
        boolean isFirstOfType = position == 0 || mDatas.get(position - 1).getParentType() != goods.getParentType();
        holder.setVisible(R.id.type_name_tv, isFirstOfType);
        if (isFirstOfType && goods.getParentType() != null) {
            holder.setText(R.id.type_name_tv, goods.getParentType().getName());
        }
        holder.setText(R.id.goods_name_tv, goods.getName());
        holder.setText(R.id.goods_stock_tv, mContext.getString(R.string.goods_stock, goods.getDiscountStock()));
        holder.setText(R.id.goods_price_tv, MoneyUtils.formatMoneyWithSymbol(ShopCarUtils.price(goods.getPrice(), goods.getDiscountPrice())));
        // An isShow of 1 swaps the add and minus buttons for the spec button. The count stays
        // visible whenever it is above zero.
        boolean hasSpec = goods.getIsShow() == 1;
        holder.setVisible(R.id.spec_tv, hasSpec);
        holder.setVisible(R.id.add_tv, !hasSpec);
        holder.setVisible(R.id.minus_tv, !hasSpec && goods.getCount() > 0);
        holder.setVisible(R.id.count_tv, goods.getCount() > 0);
        holder.setText(R.id.count_tv, String.valueOf(goods.getCount()));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoodsClickListener == null) {
                    return;
                }
                // The shop counts as closed when it is marked closed, or when it is neither in
                // business nor accepting pre-delivery. With isInBusiness false but pre-delivery
                // open, isClosed is false.
                boolean isClosed = isShopClosed || (!isInBusiness && !isOpenPreDelivery);
                if (v.getId() == R.id.add_tv) {
                    if (ShopCarUtils.canAdd(mContext, goods, isClosed)) {
                        onGoodsClickListener.onAddClick(goods, false);
                    }
                } else if (v.getId() == R.id.minus_tv) {
                    // Removing is not gated by canAdd, so goods already in the cart can still be
                    // reduced while the shop is closed.
                    onGoodsClickListener.onMinusClick(goods, false);
                } else if (v.getId() == R.id.spec_tv) {
                    if (ShopCarUtils.canAdd(mContext, goods, isClosed)) {
                        onGoodsClickListener.onChooseSpecClick(goods, false);
                    }
                } else {
                    // Reached only from goods_layout, the row body.
                    onGoodsClickListener.onGoodsClick(goods, false);
                }
            }
        };
        holder.setOnClickListener(R.id.add_tv, listener);
        holder.setOnClickListener(R.id.minus_tv, listener);
        holder.setOnClickListener(R.id.spec_tv, listener);
        holder.setOnClickListener(R.id.goods_layout, listener);
    }
}
