/*
 * Placeholder fragment base that shows the concrete subclass's simple name and takes no arguments,
 * data or clicks.
 */
package com.norsalia.users.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * 尚未接入的 Fragment：只显示它的名字
 */
public abstract class PlainFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plain;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((TextView) view).setText(getClass().getSimpleName());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
