/*
 * Four callbacks for taps in a goods list; each gets the tapped GoodsBean and an isRefresh flag
 * chosen by the caller.
 */
package com.norsalia.users.interfaces;

import com.norsalia.users.beans.GoodsBean;

/**
 * 商品列表中的点击：商品、选规格、加、减
 */
public interface OnGoodsClickListener {

    void onGoodsClick(GoodsBean bean, boolean isRefresh);

    void onChooseSpecClick(GoodsBean bean, boolean isRefresh);

    void onAddClick(GoodsBean bean, boolean isRefresh);

    void onMinusClick(GoodsBean bean, boolean isRefresh);
}
