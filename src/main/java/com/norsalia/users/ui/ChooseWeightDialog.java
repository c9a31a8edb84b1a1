/*
 * Action sheet of plain string rows; a click hands the row's string to the listener. The public
 * constructor fixes the title, and the protected one takes any title and list for subclasses such
 * as ChooseTimeDialog.
 */
package com.norsalia.users.ui;

import android.content.Context;

import java.util.List;

/**
 * 选择重量区间：点一项即选中
 */
public class ChooseWeightDialog extends ActionSheetDialog {

    private OnSelectedListener listener;

    public ChooseWeightDialog(Context context, List<String> weights) {
        this(context, "选择重量区间", weights);
    }

    protected ChooseWeightDialog(Context context, String title, List<String> items) {
        super(context);
        setTitle(title);
        for (final String item : items) {
            addSheetItem(item, new OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (listener != null) {
                        // The listener is read at click time, so setListener may come after
                        // construction; with none set, a tap only closes the sheet.
                        listener.onSelected(item);
                    }
                }
            });
        }
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String item);
    }
}
