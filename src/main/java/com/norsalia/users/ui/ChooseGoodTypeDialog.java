/*
 * Lists recycling categories as "name  amount元/kg" rows. Each row's click passes its own ListBean,
 * captured per row, so the sheet index is not used. The listener is read at click time, so it may
 * be set after construction.
 */
package com.norsalia.users.ui;

import android.content.Context;

import com.norsalia.users.beans.RecycleTypeResultBean.ResultBean.ListBean;

import java.util.List;

/**
 * 选择回收物品分类：点一项即选中
 */
public class ChooseGoodTypeDialog extends ActionSheetDialog {

    private OnSelectedListener listener;

    public ChooseGoodTypeDialog(Context context, List<ListBean> goodTypes) {
        super(context);
        setTitle("选择回收分类");
        for (final ListBean goodType : goodTypes) {
            addSheetItem(goodType.getName() + "  " + goodType.getAmount() + "元/kg", new OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (listener != null) {
                        listener.onSelected(goodType);
                    }
                }
            });
        }
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(ListBean goodType);
    }
}
