/*
 * Connects a CouponDialog to its inflated layout. It looks up each view by id, casts it into the
 * dialog's annotated fields, and routes taps on the close and confirm views to onViewClicked.
 * unbind reverses that, clearing the fields and click listeners, and may run only once per
 * binding.
 */
package com.norsalia.users.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalia.users.R;

public class CouponDialog_ViewBinding<T extends CouponDialog> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Kept apart from the target's fields so unbind can still detach the click listeners after
     * those fields are nulled.
     */
    private View closeIvView;
    private View sureTvView;

    @UiThread
    public CouponDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails with an exception whose message includes this field description when the layout
        // has no close_iv; castView fails likewise if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'close_iv' and method 'onViewClicked'");
        target.close_iv = Utils.castView(view, R.id.close_iv, "field 'close_iv'", ImageView.class);
        closeIvView = view;
        // ButterKnife's debouncing listener drops clicks repeated within the same main-thread pass
        // and hands the view to onViewClicked, whose switch on the id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click binding are looked up and cast in one step.
        target.before_price = Utils.findRequiredViewAsType(source, R.id.before_price, "field 'before_price'",
            TextView.class);
        target.after_price = Utils.findRequiredViewAsType(source, R.id.after_price, "field 'after_price'",
            TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.sure_tv, "field 'sure_tv' and method 'onViewClicked'");
        target.sure_tv = Utils.castView(view, R.id.sure_tv, "field 'sure_tv'", TextView.class);
        sureTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.dialogTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'dialogTitleTv'",
            TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'",
            RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.close_iv = null;
        target.before_price = null;
        target.after_price = null;
        target.tv_desc = null;
        target.sure_tv = null;
        target.dialogTitleTv = null;
        target.llTitle = null;

        // The anonymous listeners capture the dialog, so removing them stops the views from
        // referencing it.
        closeIvView.setOnClickListener(null);
        closeIvView = null;
        sureTvView.setOnClickListener(null);
        sureTvView = null;

        this.target = null;
    }
}
