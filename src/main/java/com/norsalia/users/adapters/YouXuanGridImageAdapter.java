/*
 * Shows one goods item's chosen images in a grid. When adding is allowed and fewer than three
 * images exist, a trailing add cell follows them. getItemCount counts that extra cell,
 * onBindViewHolder passes data positions to the base adapter's binding and draws the add cell
 * itself, and both kinds of cell share one layout whose image, delete and add views are switched
 * on or off. The add cell reports goodsPosition, so one listener can serve the grids of several
 * goods.
 */
package com.norsalia.users.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.norsalia.users.R;
import com.norsalia.users.beans.LocalMedia;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价一件商品的图片：已选的图片可删除；可添加且不满 3 张时最后一格为添加，点击时交回该商品的位置
 */
public class YouXuanGridImageAdapter extends CommonAdapter<LocalMedia> {

    private static final int MAX_NUM = 3;
    private final onAddPicClickListener addPicClickListener;
    private final boolean canAdd;
    /**
     * Passed back unchanged on add taps so the listener knows which goods this grid belongs to.
     */
    private final int goodsPosition;
    private delImgClickListener delImgClickListener;

    public YouXuanGridImageAdapter(Activity context, onAddPicClickListener listener, boolean canAdd, int position) {
        super(context, R.layout.item_yx_grid_image, new ArrayList<LocalMedia>());
        this.addPicClickListener = listener;
        this.canAdd = canAdd;
        this.goodsPosition = position;
    }

    public void setList(List<LocalMedia> list) {
        // Stores the caller's list without notifying.
        mDatas = list;
    }

    public void setDelImgClickListener(delImgClickListener listener) {
        this.delImgClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // For example, with canAdd, 2 images give 3 cells (two images plus the add cell) and 3
        // images give 3 cells with no add cell.
        return super.getItemCount() + (canAdd && super.getItemCount() < MAX_NUM ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions below the data count are images; the single extra position is the add cell.
        if (position < super.getItemCount()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // All three views are set because a recycled holder may have been showing an image.
        holder.setVisible(R.id.img_iv, false).setVisible(R.id.del_tv, false).setVisible(R.id.add_tv, true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPicClickListener.onAddPicClick(goodsPosition);
            }
        });
    }

    @Override
    public void convert(final ViewHolder holder, final LocalMedia media) {
        holder.setVisible(R.id.img_iv, true).setVisible(R.id.del_tv, true).setVisible(R.id.add_tv, false);
        Tools.loadImg(mContext, media.getPath(), (ImageView) holder.getView(R.id.img_iv));
        // Clears the row click that an earlier add-cell binding may have left on this recycled
        // view.
        holder.itemView.setOnClickListener(null);
        holder.setOnClickListener(R.id.del_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delImgClickListener != null) {
                    // The position is read at tap time, so it stays current after rows shift.
                    // RecyclerView reports it as NO_POSITION (-1) while a layout is pending.
                    delImgClickListener.delImgClick(media, holder.getAdapterPosition());
                }
            }
        });
    }

    public interface onAddPicClickListener {
        void onAddPicClick(int position);
    }

    public interface delImgClickListener {
        void delImgClick(LocalMedia media, int position);
    }
}
