/*
 * Shows one category of orders, chosen by an integer type passed at creation, as a list with
 * pull-to-refresh and load-more, where each row's label and buttons depend on the order's status.
 * Three triggers feed getOrderList: becoming visible (throttled), pull-down, and pull-up. It
 * appends the parsed page to the shared datas list and advances pageIndex. Row buttons open
 * payment, evaluation or detail screens, share the order to WeChat, show a pickup code dialog, or
 * start map navigation. Closing an order on the server is followed by a reload from page 1.
 */
package com.norsalia.users.fragments.youxuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouWriteAppriseAct;
import com.norsalia.users.activitys.youxuan.YouxuanPayAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.ShequYouxuanOrderListResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.DefineErrorLayout;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ShowQrcodeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShequYouXuanOrderListFragment extends BaseFragment {

    /**
     * Used only as the arguments Bundle key for the order type, written in instance and read back
     * in onCreate.
     */
    private static final String TAG = "ORDERTYPE";
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * views.
     */
    Unbinder unbinder;

    /**
     * Sent as the "type" request parameter. It defaults to 0 until onCreate copies the value from
     * the arguments.
     */
    private int orderType = 0;
    /**
     * Next page to request, starting at 1. It is reset to 1 on every refresh and only incremented
     * after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private CommonAdapter<ShequYouxuanOrderListResult.ResultBean.YouXuanOrderBean> commonAdapter;
    /**
     * The adapter and every response write into this single list. A refresh clears it, and
     * load-more appends to it.
     */
    private List<ShequYouxuanOrderListResult.ResultBean.YouXuanOrderBean> datas
            = new ArrayList<ShequYouxuanOrderListResult.ResultBean.YouXuanOrderBean>();
    /**
     * Created on the first pickup-code request and reused for later ones.
     */
    ShowQrcodeDialog showQrcodeDialog;

    /**
     * Time of the last reload triggered by onSupportVisible, in epoch milliseconds; 0 lets the
     * first visibility always reload.
     */
    private long lastClickTime = 0;

    /**
     * Use this factory rather than the constructor, because onCreate reads the type from the
     * arguments Bundle and expects it to be present.
     */
    public static ShequYouXuanOrderListFragment instance(int orderType) {
        ShequYouXuanOrderListFragment fragment = new ShequYouXuanOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, orderType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderType = getArguments().getInt(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated the layout, so the @BindView fields
        // are set only from here on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The error layout is tied to the RecyclerView so that showSuccess and showEmpty can
        // switch between the list and the empty message.
        errorLayout.bindView(rv);
        errorLayout.setEmptyTextView("还没有订单呢，赶紧去逛吧~");

        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Separates rows with an 8dp vertical gap in the light grey color.
        rv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(mContext, R.color.color_f2f2f2),
                Tools.dip2px(mContext, 8f)));
        // convert binds one order per row, sets every button's visibility from the status, and
        // attaches fresh click listeners that capture this row's bean.
        commonAdapter = new CommonAdapter<ShequYouxuanOrderListResult.ResultBean.YouXuanOrderBean>
                (mContext, R.layout.item_shequ_youxuan_order_list, datas) {

            @Override
            public void convert(ViewHolder holder, ShequYouxuanOrderListResult.ResultBean.YouXuanOrderBean youXuanOrderBean) {
                ImageView goodsIv = holder.getView(R.id.goods_iv);
                holder.setText(R.id.shopname_tv, youXuanOrderBean.getShopName());
                // A goods count of "1" shows just the first name. For "3" the text becomes the
                // first name followed by "...等3个商品".
                if (youXuanOrderBean.getGoodsCount().equals("1")) {
                    holder.setText(R.id.goodsname_tv, youXuanOrderBean.getFirstGoodsName());
                } else {
                    holder.setText(R.id.goodsname_tv,
                            youXuanOrderBean.getFirstGoodsName() + "..." + "等" +
                                    youXuanOrderBean.getGoodsCount() + "个商品");
                }
                holder.setText(R.id.price_tv, youXuanOrderBean.getTotalAmount());

                TextView order_status_tv = holder.getView(R.id.order_status_tv);
                TextView qxdd_tv = holder.getView(R.id.qxdd_tv);
                TextView qzf_tv = holder.getView(R.id.qzf_tv);
                TextView fxdd_tv = holder.getView(R.id.fxdd_tv);
                TextView ztm_tv = holder.getView(R.id.ztm_tv);
                TextView ztdz_tv = holder.getView(R.id.ztdz_tv);
                TextView pj_tv = holder.getView(R.id.pj_tv);
                // Status "1" shows qxdd_tv and qzf_tv, and statuses "3", "4" and "5" show fxdd_tv.
                // For "4", pj_tv is also shown when getIsEvaluate is "1". A status outside "1" to
                // "5" changes neither the label nor any visibility.
                if ("1".equals(youXuanOrderBean.getOrderStatus())) {
                    order_status_tv.setText("待支付");
                    qxdd_tv.setVisibility(View.VISIBLE);
                    qzf_tv.setVisibility(View.VISIBLE);
                    fxdd_tv.setVisibility(View.GONE);
                    ztm_tv.setVisibility(View.GONE);
                    ztdz_tv.setVisibility(View.GONE);
                    pj_tv.setVisibility(View.GONE);
                } else if ("2".equals(youXuanOrderBean.getOrderStatus())) {
                    // Within status "2", dispatch mode "1" hides ztm_tv and ztdz_tv. Any other
                    // mode shows them, giving access to the pickup code and to navigation.
                    if ("1".equals(youXuanOrderBean.getDispatchMode())) {
                        order_status_tv.setText("待送达");

                        ztm_tv.setVisibility(View.GONE);
                        ztdz_tv.setVisibility(View.GONE);
                    } else {
                        order_status_tv.setText("待取货");

                        ztm_tv.setVisibility(View.VISIBLE);
                        ztdz_tv.setVisibility(View.VISIBLE);
                    }

                    qxdd_tv.setVisibility(View.GONE);
                    qzf_tv.setVisibility(View.GONE);
                    fxdd_tv.setVisibility(View.GONE);
                    pj_tv.setVisibility(View.GONE);

                } else if ("3".equals(youXuanOrderBean.getOrderStatus())) {
                    order_status_tv.setText("待送达");

                    qxdd_tv.setVisibility(View.GONE);
                    qzf_tv.setVisibility(View.GONE);
                    fxdd_tv.setVisibility(View.VISIBLE);
                    ztm_tv.setVisibility(View.GONE);
                    ztdz_tv.setVisibility(View.GONE);
                    pj_tv.setVisibility(View.GONE);

                } else if ("4".equals(youXuanOrderBean.getOrderStatus())) {
                    order_status_tv.setText("已完成");

                    qxdd_tv.setVisibility(View.GONE);
                    qzf_tv.setVisibility(View.GONE);
                    fxdd_tv.setVisibility(View.VISIBLE);
                    ztm_tv.setVisibility(View.GONE);
                    ztdz_tv.setVisibility(View.GONE);

                    if ("1".equals(youXuanOrderBean.getIsEvaluate())) {
                        pj_tv.setVisibility(View.VISIBLE);
                    } else {
                        pj_tv.setVisibility(View.GONE);
                    }
                } else if ("5".equals(youXuanOrderBean.getOrderStatus())) {
                    order_status_tv.setText("已取消");

                    qxdd_tv.setVisibility(View.GONE);
                    qzf_tv.setVisibility(View.GONE);
                    fxdd_tv.setVisibility(View.VISIBLE);
                    ztm_tv.setVisibility(View.GONE);
                    ztdz_tv.setVisibility(View.GONE);
                    pj_tv.setVisibility(View.GONE);

                }

                // qzf_tv passes both the order id and the order code to YouxuanPayAct.
                qzf_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", youXuanOrderBean.getOrderId());
                        bundle.putString("orderCode", youXuanOrderBean.getOrderCode());
                        startActivity(YouxuanPayAct.class, bundle);
                    }
                });
                // The order is closed only after the user confirms in the notice dialog. The
                // cancel callback does nothing.
                qxdd_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNoticeDialog("是否确定取消该订单", new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                delOrder(youXuanOrderBean.getOrderId());
                            }

                            @Override
                            public void cancelBtn() {

                            }
                        });
                    }
                });
                // Shares a mini-program page to WeChat. The page path carries the order id as a
                // query parameter, and the stored "wxPPRimevalId" preference is passed along with
                // it.
                fxdd_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String wxPPRimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
                        ShareUtils.shareApplet(_mActivity, R.drawable.yx_shareorder_pic,
                                "optimized/pages/share/share",
                                "我买了这些好东西，你也来看看吧！",
                                "optimized/pages/share/share?orderId=" + youXuanOrderBean.getOrderId(),
                                wxPPRimevalId,
                                SHARE_MEDIA.WEIXIN);
                    }
                });
                ztm_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPickupCode(youXuanOrderBean.getPickupCode());
                    }
                });
                // Navigation needs ContactUtils.baseLocation. If it is null, only a toast is
                // shown.
                ztdz_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ContactUtils.baseLocation != null) {
                            String longitude = String.valueOf(ContactUtils.baseLocation.getLongitude());
                            String latitude = String.valueOf(ContactUtils.baseLocation.getLatitude());
                            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                                // Both ends use "longitude,latitude" order. For example, longitude
                                // 120.1 and latitude 30.2 give "120.1,30.2".
                                String slat = String.format("%s,%s", longitude, latitude);
                                String dlat = String.format("%s,%s", youXuanOrderBean.getPickupLongitude(),
                                        youXuanOrderBean.getPickupLatitude());
                                Tools.wapNavigation(_mActivity, slat, "我的位置",
                                        dlat, youXuanOrderBean.getShopName());
                            }
                        } else {
                            toast("当前位置信息获取失败");
                        }
                    }
                });
                pj_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", youXuanOrderBean.getOrderId());
                        startActivity(YouWriteAppriseAct.class, bundle);
                    }
                });
                // Tapping anywhere else on the row opens the detail screen for that order id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", youXuanOrderBean.getOrderId());
                        startActivity(YouxuanOrderDetailAct.class, bundle);
                    }
                });
            }
        };
        rv.setAdapter(commonAdapter);

        // Pull-down reloads from page 1 and pull-up fetches pageIndex. Neither shows the loading
        // dialog, because the layout's own header and footer show progress.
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

    @Override
    public void widgetClick(View v) {

    }

    /**
     * isRefresh restarts paging before the request, and isShowLoading controls only whether
     * start() shows the loading dialog.
     */
    private void getOrderList(final boolean isRefresh, final boolean isShowLoading) {
        // The list is cleared and the adapter notified before the request is sent, so the old rows
        // disappear even if the request then fails. setLoadmoreFinished(false) re-enables
        // load-more after an earlier page was marked as the last.
        if (isRefresh) {
            pageIndex = 1;
            datas.clear();
            commonAdapter.notifyDataSetChanged();
            refreshView.setLoadmoreFinished(false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(orderType));
        params.put("page", String.valueOf(pageIndex));

        OkHttpUtils.getInstance().doPost("http://read.api.example/xtwl_read_interface/cmd/", "apporder", "appYxOrderList",
                params, new OkHttpListener() {
                    @Override
                    public void start() {
                        if (isShowLoading) {
                            showLoading();
                        }
                    }

                    @Override
                    public void success(String json) {
                        ShequYouxuanOrderListResult shequYouxuanOrderListResult =
                                JSON.parseObject(json, ShequYouxuanOrderListResult.class);
                        // A null result or a count of 0 appends nothing and leaves pageIndex
                        // unchanged, so the next load-more asks for the same page again.
                        if (null != shequYouxuanOrderListResult.getResult() &&
                                shequYouxuanOrderListResult.getResult().getCount() > 0) {
                            datas.addAll(shequYouxuanOrderListResult.getResult().getList());
                            // When count equals the page just loaded, for example count 3 after
                            // page 3, finishLoadmore(0, true, true) marks the list as having no
                            // more data. This stops further load-more until a refresh.
                            if (shequYouxuanOrderListResult.getResult().getCount() == pageIndex) {
                                refreshView.finishLoadmore(0, true, true);
                            }
                            pageIndex++;
                        }
                        // This runs even for an empty result, so the empty view appears when a
                        // refresh returns no orders.
                        commonAdapter.setDatas(datas);
                        commonAdapter.notifyDataSetChanged();
                        if (datas.size() > 0) {
                            errorLayout.showSuccess();
                        } else {
                            errorLayout.showEmpty();
                        }
                    }

                    // Failures only show the message. datas keeps what it had, which after a
                    // refresh is empty.
                    @Override
                    public void fail(String code, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void connectFail(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void end() {
                        hideLoading();
                        refreshView.finishLoadmore();
                        refreshView.finishRefresh();
                    }

                    @Override
                    public void logout() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_order_list;
    }

    /**
     * Each time the fragment becomes visible, the list reloads from page 1 with the loading
     * dialog, so changes made on other screens show up here.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Reload the list at most once per second when the page becomes visible
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            this.lastClickTime = currentTime;

            getOrderList(true, true);
        }
    }

    /**
     * Sends the close request for the given order id with its own loading dialog.
     */
    private void delOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        OkHttpUtils.getInstance().doPost("http://write.api.example/xtwl_write_interface/cmd/",
                "yxOrder", "closeYxOrder",
                params, new OkHttpListener() {
                    @Override
                    public void start() {
                        showLoading();
                    }

                    @Override
                    public void success(String json) {
                        // After a successful close the list reloads from page 1, so the order's
                        // new status is shown. A failure leaves the list as it is.
                        getOrderList(true,true);
                    }

                    @Override
                    public void fail(String code, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void connectFail(String msg) {
                        toast(msg);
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
     * Reuses one dialog across rows and sets the code on each call, so it always shows the pickup
     * code of the row tapped last.
     */
    private void showPickupCode(String pickupCode) {
        if (showQrcodeDialog == null) {
            showQrcodeDialog = new ShowQrcodeDialog(_mActivity, R.style.ActionSheetDialogStyle);
        }
        showQrcodeDialog.setQrcode(pickupCode);
        showQrcodeDialog.show();
    }
}
