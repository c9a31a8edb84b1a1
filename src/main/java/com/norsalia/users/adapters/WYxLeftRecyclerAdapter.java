/*
 * Fixes the generic category list to YxShopBean.Type. The nested listener only re-exports the
 * parent interface under this class's name.
 */
package com.norsalia.users.adapters;

import android.content.Context;

import com.norsalia.users.beans.YxShopBean;

/**
 * 优选配送店铺左侧的分类列表
 */
public class WYxLeftRecyclerAdapter extends YxLeftRecyclerAdapter<YxShopBean.Type> {

    public interface OnTypeClickListener extends YxLeftRecyclerAdapter.OnTypeClickListener {
    }

    public WYxLeftRecyclerAdapter(Context context) {
        super(context);
    }
}
