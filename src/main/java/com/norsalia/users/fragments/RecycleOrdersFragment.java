/*
 * Shows one page-by-page list of recycling orders filtered by the order type given at creation,
 * and lets the user open, cancel, re-book or delete them. instance stores the type in the
 * arguments, onCreate reads it back, and initData builds the adapter and the pull-to-refresh and
 * load-more hooks. Every load goes through getOrderList, which shares pageIndex and datas with the
 * adapter and decides between the list, empty and no-more-data states. Rows start cancel and
 * delete requests that either remove one row locally or reload the whole list, and reloads also
 * happen when the fragment becomes visible.
 */
package com.norsalia.users.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norsalia.users.R;
import com.norsalia.users.activitys.DoorRecycleMainAct;
import com.norsalia.users.activitys.RecycleOrderDetailAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.RecycleOrderBean;
import com.norsalia.users.beans.RecycleResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CenterAlignImageSpan;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife in onCreateView, so the bound fields exist only between that call
 * and onDestroyView.
 */
public class RecycleOrdersFragment extends BaseFragment {
    /**
     * Arguments key under which instance stores the order type and onCreate reads it.
     */
    private static final String TAG = "ORDERTYPE";
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.rv)
    RecyclerView rv;
    Unbinder unbinder;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    /**
     * Order type sent to the server as the status filter of the list query.
     */
    private int orderType = 0;
    private CommonAdapter<RecycleOrderBean> commonAdapter;
    /**
     * Next page to request: reset to 1 on refresh and advanced after each non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to the adapter at construction and again after each successful load.
     */
    private List<RecycleOrderBean> datas = new ArrayList<>();

    /**
     * Use this factory to create the fragment, since onCreate reads its type from the arguments
     * bundle that only this method fills.
     */
    public static RecycleOrdersFragment instance(int orderType) {
        RecycleOrdersFragment fragment = new RecycleOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by instance, because getArguments() returns null for a
        // fragment created without it.
        orderType = getArguments().getInt(TAG);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Ties the error layout to the list so that showSuccess and showEmpty in getOrderList can
        // switch between the list and the empty message.
        errorLayout.bindView(rv);
        errorLayout.setEmptyTextView("还没有订单呢，赶紧去逛吧~");
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_f2f2f2), Tools.dip2px(mContext, 8)));
        // Row binder: sets the status text and action button, the free label and the item title,
        // then wires the click handlers for this order.
        commonAdapter = new CommonAdapter<RecycleOrderBean>(mContext, R.layout.recycle_order_list, datas) {
            @Override
            public void convert(ViewHolder holder, final RecycleOrderBean recycleOrderBean) {
                TextView stateTv = holder.getView(R.id.tv_state);
                TextView ckbTv = holder.getView(R.id.recycle_type);
                TextView btnTv = holder.getView(R.id.btn_tv);
                LinearLayout lay = holder.getView(R.id.item_ll);
                // orderStatusStr records which status case ran, so the button handler below knows
                // whether to cancel or re-book.
                String freeText;
                String orderStatusStr = "";
                switch (recycleOrderBean.getStatus()) {//订单状态 1:待上门 2:上门中 3:已完成 4:已取消
                    case "1":
                        stateTv.setText("待上门");
                        btnTv.setVisibility(View.VISIBLE);
                        btnTv.setText("取消预约");
                        orderStatusStr = "1";
                        break;
                    case "2":
                        stateTv.setText("上门中");
                        btnTv.setVisibility(View.VISIBLE);
                        // For status 2 the button ends up hidden, because the second call
                        // overrides the first.
                        btnTv.setVisibility(View.GONE);
                        orderStatusStr = "2";
                        break;
                    case "3":
                        stateTv.setText("已完成");
                        btnTv.setVisibility(View.GONE);
                        orderStatusStr = "3";
                        break;
                    case "4":
                        stateTv.setText("已取消");
                        btnTv.setVisibility(View.VISIBLE);
                        btnTv.setText("重新预约");
                        btnTv.setBackgroundResource(R.drawable.shape_btn_34aeff_white_bg);
                        btnTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_34aeff));
                        orderStatusStr = "4";
                        break;
                    default:
                        stateTv.setText("");
                        break;
                }
                // Only "1" shows the free-gift label; "2" and any other value leave it empty.
                switch (recycleOrderBean.getIsFree()) {
                    case "1":
                        freeText = "免费赠送";
                        break;
                    case "2":
                        freeText = "";
                        break;
                    default:
                        freeText = "";
                        break;
                }
                holder.setText(R.id.free_tv, freeText);
                TextView goodNameTv = holder.getView(R.id.good_name_tv);
                // With typeName "Paper" and weight "5kg", msg becomes "   Paper  5kg", and its
                // first character is later covered by the icon.
                String goodStr = "  " + recycleOrderBean.getTypeName() + "  " + recycleOrderBean.getWeight();
                String msg = " " + goodStr;
                SpannableString spannableString = new SpannableString(msg);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_huishou_red);
                // Gives the drawable its natural size, because a drawable with empty bounds draws
                // nothing inside an ImageSpan.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片大小
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                // Replaces character 0, the extra leading space, with the centred recycle icon.
                spannableString.setSpan(imageSpan, 0, 1, 1);
                goodNameTv.setText(spannableString);
                goodNameTv.setCompoundDrawablePadding(4);

                // A final copy is needed so the anonymous click listener can capture the status.
                final String finalOrderStatusStr = orderStatusStr;
                lay.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Only completed (3) or cancelled (4) orders offer deletion; the long
                        // press is consumed either way.
                        if (TextUtils.equals("3", recycleOrderBean.getStatus()) || TextUtils.equals("4", recycleOrderBean.getStatus())) {
                            showNoticeDialog("删除订单", getString(R.string.delete_order_str), true, true, new NoticeDialog.DialogBtnClickListener() {
                                @Override
                                public void sureBtn() {
                                    // The adapter position is read when the user confirms, not at
                                    // bind time, so it matches the row's current place in the
                                    // list.
                                    deleteOrder(recycleOrderBean.getOrderId(), holder.getAdapterPosition());//删除订单
                                }

                                @Override
                                public void cancelBtn() {

                                }

                            });
                        }
                        // Returning true consumes the long press, so the item click listener below
                        // does not also open the detail screen.
                        return true;
                    }
                });

                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//订单详情
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", recycleOrderBean.getOrderId());
                        startActivity(RecycleOrderDetailAct.class, bundle);
                    }
                });
                // Tapping the type label opens the booking screen with this order's id.
                ckbTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", recycleOrderBean.getOrderId());
                        startActivity(DoorRecycleMainAct.class, bundle);
                    }
                });


                btnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status 1 asks to confirm a cancellation, status 4 re-books through the
                        // booking screen, and any other status does nothing.
                        if (TextUtils.equals("1", finalOrderStatusStr)) {
                            showTipDialog(recycleOrderBean.getOrderId(), holder.getAdapterPosition());
                        } else if (TextUtils.equals("4", finalOrderStatusStr)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", recycleOrderBean.getOrderId());
                            startActivity(DoorRecycleMainAct.class, bundle);
                        }
                    }
                });

            }
        };
        rv.setAdapter(commonAdapter);
        // Pulling down reloads from page 1, and scrolling to the end appends the next page;
        // neither shows the loading dialog.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getOrderList(false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getOrderList(true, false);
            }
        });
    }

    /**
     * 订单删除
     */
    private void deleteOrder(String orderId, final int adapterPosition) {
        // Type "2" makes the shared delRecyclingOrder command delete the order, and type "1" in
        // cancelPreview cancels it.
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("https://write.service.example/write_interface/cmd/", "order", "delRecyclingOrder", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                // On success only the deleted row is removed locally, without a reload, so
                // adapterPosition must still point at that row.
                commonAdapter.remove(adapterPosition);
            }

            @Override
            public void fail(String code, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void connectFail(String desMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Asks for confirmation and passes the order on to cancelPreview only when the user taps
     * confirm.
     */
    private void showTipDialog(final String orderId, final int adapterPosition) {
        showNoticeDialog("取消后预约上门将失效，是否确定？", true, true, new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                cancelPreview(orderId, adapterPosition);//取消预约
            }

            @Override
            public void cancelBtn() {

            }
        });
    }

    /**
     * 取消预约
     */
    private void cancelPreview(String orderId, int adapterPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("https://write.service.example/write_interface/cmd/", "order", "delRecyclingOrder", params, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String result) {
                // A cancelled order changes status, so the whole list is reloaded from page 1
                // instead of editing one row.
                getOrderList(true, false);
            }

            @Override
            public void fail(String code, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void connectFail(String desMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void logout() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view that the base class inflated; unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_order_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, refreshView is null, which is the signal the network callbacks check
        // before touching views.
        unbinder.unbind();
    }

    /**
     * Single loader for the list; isRefresh restarts from page 1, and isShowLoading controls only
     * whether start() shows the loading dialog.
     */
    private void getOrderList(final boolean isRefresh, final boolean isShowLoading) {
        if (isRefresh) {
            pageIndex = 1;
            // The old rows are dropped as soon as the request starts, so a refresh that returns no
            // data ends in the empty state.
            datas.clear();
            if (refreshView != null) {
                // Re-enables load-more in case an earlier last page had turned it off.
                refreshView.setLoadmoreFinished(false);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(orderType));
        params.put("page", String.valueOf(pageIndex));
        OkHttpUtils.getInstance().doPost("https://read.service.example/read_interface/cmd/", "order", "appQueryRecyclingOrderList", params, new OkHttpListener() {
            @Override
            public void start() {
                if (isShowLoading) {
                    showLoading();
                }
            }

            @Override
            public void success(String result) {
                // The response may arrive after the view has been destroyed; returning early
                // avoids using views that are unbound.
                if (refreshView == null) {//页面已关闭
                    return;
                }
                RecycleResultBean orderResultBean = JSON.parseObject(result, RecycleResultBean.class);
                // A null result or a count of 0 adds nothing and leaves pageIndex unchanged, so
                // the next load-more asks for the same page again.
                if (orderResultBean.getResult() != null && orderResultBean.getResult().getCount() > 0) {
                    datas.addAll(orderResultBean.getResult().getList());
                    // count is compared with the page just loaded: with count 3 and pageIndex 3,
                    // load-more is closed as finished and pageIndex becomes 4.
                    if (orderResultBean.getResult().getCount() == pageIndex) {
                        refreshView.finishLoadmore(0, true, true);
                    }
                    pageIndex++;
                }
                commonAdapter.setDatas(datas);
                commonAdapter.notifyDataSetChanged();
                // Any rows kept from earlier pages still show the list even when this page was
                // empty.
                if (datas.size() > 0) {
                    errorLayout.showSuccess();
                } else {
                    errorLayout.showEmpty();
                }
            }

            @Override
            public void fail(String code, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void connectFail(String desMsg) {
                // Unlike the other requests, a connection failure here shows the description
                // supplied by the listener.
                toast(desMsg);
            }

            @Override
            public void end() {
                // Runs after success or failure, stopping whichever of the refresh and load-more
                // animations started the request.
                hideLoading();
                if (refreshView != null) {
                    refreshView.finishLoadmore();
                    refreshView.finishRefresh();
                }
            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Time of the last reload started by onSupportVisible, used only there to throttle reloads.
     */
    private long lastClickTime = 0;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        long curClickTime = System.currentTimeMillis();
        // Reloads only when more than 1000 ms have passed; for example, becoming visible at 5000
        // and again at 5600 reloads once.
        if (curClickTime - lastClickTime > 1000) {
            lastClickTime = curClickTime;
            getOrderList(true, true);
        }
    }

    /**
     * Public reload with the loading dialog; it skips the visibility throttle and does not update
     * lastClickTime.
     */
    public void refresh() {
        getOrderList(true, true);
    }
}
