/*
 * Shows a list of categories whose rows are plain TextViews. The row at selectedPos is colored,
 * and a tap moves the selection, repaints every row and reports the new index. Subclasses fix the
 * element type.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.MainTypeResultBean;
import com.norsalia.users.ui.ViewHolder;

import java.util.List;

/**
 * 优选分类页左侧的分类列表：选中的一项高亮，点击时回调 onTypeClick
 */
public class YxLeftRecyclerAdapter<T extends MainTypeResultBean.ResultBean.ListBean> extends CommonAdapter<T> {

    public interface OnTypeClickListener {
        void onTypeClick(int pos);
    }

    private OnTypeClickListener onTypeClickListener;

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPos;

    public YxLeftRecyclerAdapter(Context context) {
        super(context, R.layout.item_yx_left_type, null);
    }

    public void setTypes(List<T> types) {
        setDatas(types);
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    @Override
    public void convert(final ViewHolder holder, T bean) {
        // Compared with the holder's adapter position rather than the item, so the highlight
        // belongs to a row index.
        boolean selected = holder.getAdapterPosition() == selectedPos;
        // The row layout's root must itself be a TextView, or this cast fails.
        TextView typeTv = (TextView) holder.itemView;
        typeTv.setText(bean.getTypeName());
        typeTv.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_ff314a : R.color.color_333333));
        typeTv.setBackgroundColor(ContextCompat.getColor(mContext, selected ? R.color.color_ffffff : R.color.color_f2f2f2));
        typeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time. notifyDataSetChanged rebinds every row so the old row loses
                // its highlight. The listener is called even when the same row is tapped again.
                selectedPos = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onTypeClickListener != null) {
                    onTypeClickListener.onTypeClick(selectedPos);
                }
            }
        });
    }
}
