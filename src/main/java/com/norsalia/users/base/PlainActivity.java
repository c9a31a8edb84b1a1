/*
 * Base for placeholder screens using the act_plain layout. initParms keeps the "title" extra, and
 * initView shows it, or the runtime class's simple name when it is null or empty. initView also
 * sets this activity as the back button's listener, and widgetClick finishes the activity on that
 * button's id.
 */
package com.norsalia.users.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;

/**
 * 尚未接入的页面：只显示标题（extra "title"，没有时为页面名），可以返回
 */
public abstract class PlainActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    private String title;

    @Override
    public void initParms(Bundle parms) {
        title = parms.getString("title");
    }

    @Override
    public int getLayout() {
        return R.layout.act_plain;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        // getClass() is the concrete subclass, so each placeholder shows its own name.
        titleTv.setText(TextUtils.isEmpty(title) ? getClass().getSimpleName() : title);
        backIv.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
