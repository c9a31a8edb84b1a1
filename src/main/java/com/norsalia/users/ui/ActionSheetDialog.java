/*
 * A bottom-anchored, full-width dialog whose content is one vertical list of 48dp text rows, built
 * in the order the methods are called. setTitle and addSheetItem append rows at once. show appends
 * the cancel row just before displaying, so cancel follows every item added earlier. Item clicks
 * close the dialog and then report their index.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.tools.Tools;

/**
 * 底部弹出的选择框：标题、选项、取消
 */
public class ActionSheetDialog extends Dialog {

    private final LinearLayout itemsLayout;

    /**
     * Counts only item rows, not the title, so indices start at 0 even under a title.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundResource(R.color.color_ffffff);
        setContentView(itemsLayout);
        Window window = getWindow();
        // Applied after setContentView, so the window sits at the bottom and spans the screen
        // width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ActionSheetDialog setTitle(String title) {
        // An empty or null title adds no row.
        if (!TextUtils.isEmpty(title)) {
            addRow(title, R.color.color_999999);
        }
        return this;
    }

    /** 添加选项，which 为选项序号（从0开始） */
    public ActionSheetDialog addSheetItem(String name, final OnSheetItemClickListener listener) {
        // With a title and two items, the items get which 0 and 1, though they are layout children
        // 1 and 2.
        final int which = itemCount++;
        addRow(name, R.color.color_333333).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener runs with the sheet already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        return this;
    }

    @Override
    public void show() {
        addRow(getContext().getString(R.string.cancel_str), R.color.color_34AEFF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }

    private TextView addRow(String text, int colorRes) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getContext().getResources().getColor(colorRes));
        tv.setTextSize(16);
        // The 48dp row height is converted to pixels via Tools.dip2px.
        itemsLayout.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 48));
        return tv;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
