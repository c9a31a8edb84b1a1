/*
 * LinearLayout whose height is capped at half the screen, while smaller content can still make it
 * shorter.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 最高为屏幕高度一半的 LinearLayout（弹出的购物车列表）
 */
public class MaxHeightLinearLayout extends LinearLayout {

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with AT_MOST half the display height, so a 1920-pixel
        // screen allows at most 960 pixels. Width is measured as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels / 2, MeasureSpec.AT_MOST));
    }
}
