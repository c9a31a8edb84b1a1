/*
 * Turns the three-image per-goods grid into a nine-image grid whose add callback takes no
 * argument.
 */
package com.norsalia.users.adapters;

import android.app.Activity;

/**
 * 评价的图片（最多 9 张）：已选的图片可删除，可添加时最后一格为添加
 */
public class GridImageAdapter extends YouXuanGridImageAdapter {

    private static final int MAX_NUM = 9;
    private final boolean canAdd;

    public GridImageAdapter(Activity context, final onAddPicClickListener listener, boolean canAdd) {
        // The wrapper drops the goods position that the parent passes back, which is always 0
        // here.
        super(context, new YouXuanGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick(int position) {
                listener.onAddPicClick();
            }
        }, canAdd, 0);
        this.canAdd = canAdd;
    }

    @Override
    public int getItemCount() {
        int size = mDatas == null ? 0 : mDatas.size();
        // The add cell comes from the parent's binding of the one position past the data. For
        // example, 4 images with canAdd give 5 cells, and 9 images give 9 cells with no add cell.
        return size + (canAdd && size < MAX_NUM ? 1 : 0);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
