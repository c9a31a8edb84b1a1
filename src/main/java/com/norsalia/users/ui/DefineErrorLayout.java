/*
 * Empty-state panel. showEmpty hides the bound content and shows a message with an optional reload
 * button, and showSuccess reverses this. It starts hidden, and the content view is toggled only
 * after bindView.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * 列表的空状态：没有数据时代替内容显示提示，有数据时显示内容
 */
public class DefineErrorLayout extends LinearLayout {

    private final TextView emptyTv;
    private final TextView buttonTv;
    private View contentView;

    public DefineErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        emptyTv = new TextView(context);
        emptyTv.setTextColor(getResources().getColor(R.color.color_999999));
        addView(emptyTv);
        buttonTv = new TextView(context);
        buttonTv.setText(R.string.reload_str);
        buttonTv.setTextColor(getResources().getColor(R.color.color_34AEFF));
        // The padding is in raw pixels.
        buttonTv.setPadding(0, 30, 0, 30);
        // The reload button stays hidden until setOnButtonClick gives it a listener.
        buttonTv.setVisibility(GONE);
        addView(buttonTv);
        setVisibility(GONE);
    }

    /** 绑定内容控件 */
    public void bindView(View contentView) {
        this.contentView = contentView;
    }

    public void setEmptyTextView(String text) {
        emptyTv.setText(text);
    }

    /** 点击重新加载 */
    public void setOnButtonClick(OnClickListener listener) {
        buttonTv.setVisibility(VISIBLE);
        buttonTv.setOnClickListener(listener);
    }

    public void showSuccess() {
        setVisibility(GONE);
        // Without bindView, only this panel's visibility changes.
        if (contentView != null)
            contentView.setVisibility(VISIBLE);
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        if (contentView != null)
            contentView.setVisibility(GONE);
    }
}
