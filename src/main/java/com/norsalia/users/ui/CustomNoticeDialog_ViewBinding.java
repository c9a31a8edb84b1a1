/*
 * Connects a CustomNoticeDialog to its inflated layout, filling the title, content, button and
 * image fields by id. Taps on the cancel and sure buttons are routed to onViewClicked. unbind
 * clears those fields and both listeners and may run only once.
 */
package com.norsalia.users.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalia.users.R;

public class CustomNoticeDialog_ViewBinding<T extends CustomNoticeDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    protected T target;

    private View cancelTvView;
    private View sureTvView;

    @UiThread
    public CustomNoticeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field if the layout lacks the id
        // or the view has another type.
        target.dialogTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'dialogTitleTv'",
            TextView.class);
        target.dialogContentTv = Utils.findRequiredViewAsType(source, R.id.dialog_content_tv, "field 'dialogContentTv'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
        target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
        cancelTvView = view;
        // The debouncing listener ignores repeats within the same main-thread pass and passes the
        // clicked view on, so onViewClicked tells cancel from sure by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sureTv' and method 'onViewClicked'");
        target.sureTv = Utils.castView(view, R.id.sure_tv, "field 'sureTv'", TextView.class);
        sureTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.dialogBtnFg = Utils.findRequiredViewAsType(source, R.id.dialog_btn_fg, "field 'dialogBtnFg'",
            ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise reach the already nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dialogTitleTv = null;
        target.dialogContentTv = null;
        target.cancelTv = null;
        target.sureTv = null;
        target.dialogBtnFg = null;

        // The anonymous listeners hold the dialog, so clearing them lets the views stop
        // referencing it.
        cancelTvView.setOnClickListener(null);
        cancelTvView = null;
        sureTvView.setOnClickListener(null);
        sureTvView = null;

        this.target = null;
    }
}
