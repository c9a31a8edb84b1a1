package com.norsalia.users.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示倒计时的文字
 */
public class CountTimerTextView extends TextView {

    public CountTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
