/*
 * Gives fragments a fixed setup order. onAttach stores the context and activity, and onCreateView
 * inflates getLayoutId() and binds ButterKnife fields. onViewCreated then calls initParms with the
 * arguments or an empty Bundle, then initView, then initData. Clicks routed to this fragment reach
 * widgetClick only when Tools.fastClick() returns true. Loading and notice dialogs are delegated
 * to the host activity cast to TempActivity, and the startActivity helpers build explicit intents
 * with optional extras.
 */
package com.norsalia.users.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norsalia.users.tools.ToastUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.NoticeDialog;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 所有 Fragment 的基类：加载 getLayoutId() 布局，绑定控件后依次调用 initParms、initView、initData
 */
public abstract class BaseFragment extends SupportFragment implements View.OnClickListener {

    public Context mContext;

    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast fails if the fragment is attached to a context that is not an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding here, before onViewCreated, means the injected views are ready when initView
        // runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initParms never receives null; a fragment without arguments gets an empty Bundle.
        initParms(getArguments() != null ? getArguments() : new Bundle());
        initView(view, savedInstanceState);
        initData();
    }

    /** 布局 */
    protected abstract int getLayoutId();

    /** 参数 */
    public abstract void initParms(Bundle parms);

    /** 控件初始化 */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /** 数据 */
    protected abstract void initData();

    /** 控件点击事件回调 */
    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        // widgetClick runs only when fastClick() returns true; other clicks are dropped.
        if (Tools.fastClick())
            widgetClick(v);
    }

    private TempActivity host() {
        // Throws ClassCastException if the host activity is not a TempActivity.
        return (TempActivity) getActivity();
    }

    public void toast(String msg) {
        // Skipped only before the first onAttach, because nothing here resets mContext to null.
        if (mContext != null)
            ToastUtils.getInstance(mContext).showMessage(msg);
    }

    public void toast(@StringRes int msg) {
        if (mContext != null)
            ToastUtils.getInstance(mContext).showMessage(msg);
    }

    public void showLoading() {
        // Does nothing while the fragment has no activity, for example after detach.
        if (getActivity() != null)
            host().showLoading();
    }

    public void showLoading(Context context) {
        showLoading();
    }

    public void hideLoading() {
        if (getActivity() != null)
            host().hideLoading();
    }

    public void startActivity(Class<?> mClass) {
        startActivity(mClass, null);
    }

    public void startActivity(Class<?> mClass, Bundle bundle) {
        // Uses mContext as the intent's context, so it is meant for use after onAttach.
        Intent intent = new Intent(mContext, mClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> mClass, int requestCode) {
        startActivityForResult(mClass, null, requestCode);
    }

    public void startActivityForResult(Class<?> mClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, mClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /** 释放控件及其子控件的背景图 */
    public void unbindDrawables(View view) {
        if (view == null)
            return;
        // setCallback(null) unlinks the drawable from its view. The recursion does the same for
        // every descendant view.
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
        }
    }

    public void showNoticeDialog(String content, NoticeDialog.DialogBtnClickListener listener) {
        // Unlike the loading methods, there is no getActivity() check here, so call it only while
        // the fragment is attached.
        host().showNoticeDialog(content, listener);
    }

    public void showNoticeDialog(String title, boolean isShowLeftBtn, boolean isShowRightBtn, NoticeDialog.DialogBtnClickListener listener) {
        host().showNoticeDialog(title, isShowLeftBtn, isShowRightBtn, listener);
    }

    public void showNoticeDialog(String title, String message, boolean isShowLeftBtn, boolean isShowRightBtn, NoticeDialog.DialogBtnClickListener listener) {
        host().showNoticeDialog(title, message, isShowLeftBtn, isShowRightBtn, listener);
    }
}
