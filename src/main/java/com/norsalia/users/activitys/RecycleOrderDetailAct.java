/*
 * Loads one order by orderId from the read service and shows its goods, visit time, address, code,
 * submission time, contact and status. The status string sets the label and decides what the
 * single action button does. In status "1" it confirms and then cancels the order through the
 * write service, and the detail is fetched again. In status "4" it opens DoorRecycleMainAct with
 * the same orderId. orderStatus is set only by setOrderDetail, so the button does nothing until a
 * detail load has succeeded.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.RecycleOrderDetailResultBean;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.NoticeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 订单详情
 */
public class RecycleOrderDetailAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.goods_img)
    RoundedImageView goodsImg;
    @BindView(R.id.good_name_tv)
    TextView goodNameTv;
    @BindView(R.id.door_time_tv)
    TextView doorTimeTv;
    @BindView(R.id.door_address_tv)
    TextView doorAddressTv;
    @BindView(R.id.order_code_tv)
    TextView orderCodeTv;
    @BindView(R.id.commit_time_tv)
    TextView commitTimeTv;
    @BindView(R.id.send_tv)
    TextView sendTv;
    @BindView(R.id.order_status_tv)
    TextView orderStatusTv;
    @BindView(R.id.free_tv)
    TextView freeTv;
    @BindView(R.id.btn)
    TextView btn;

    private String orderId;
    /**
     * Last status received, read by widgetClick to decide whether the button cancels or reopens
     * the order.
     */
    private String orderStatus;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public int getLayout() {
        return R.layout.recycle_order_detail;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(R.string.order_detail_str);
        backIv.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        Map<String, String> param = new HashMap();
        param.put("orderId", orderId);
        // The view is filled whenever result is non-null. resultcode is not checked on this path.
        OkHttpUtils.getInstance().doPost("http://read.service.example/xtwl_read_interface/cmd/", "order", "appQueryRecyclingOrderDetail", param, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String response) {
                RecycleOrderDetailResultBean detailResultBean = JSON.parseObject(response, RecycleOrderDetailResultBean.class);
                if (detailResultBean.getResult() != null) {
                    setOrderDetail(detailResultBean);
                }
            }

            @Override
            public void fail(String res, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String backMsg) {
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
     * 预约取消
     */
    private void cancelPreview() {
        Map<String, String> param = new HashMap();
        param.put("type", "1");
        param.put("orderId", orderId);
        // Cancels with type "1". Any successful response triggers a fresh detail load, which
        // updates the status label, the button and orderStatus.
        OkHttpUtils.getInstance().doPost("http://write.service.example/xtwl_write_interface/cmd/", "order", "delRecyclingOrder", param, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String response) {
                getOrderDetail();
            }

            @Override
            public void fail(String res, String message) {
                toast(message);
            }

            @Override
            public void connectFail(String backMsg) {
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
     * 显示订单详情信息
     */
    private void setOrderDetail(RecycleOrderDetailResultBean detailResultBean) {
        goodNameTv.setText(detailResultBean.getResult().getTypeName() + "  " + detailResultBean.getResult().getWeight());
        doorTimeTv.setText(detailResultBean.getResult().getSelectTime());
        doorAddressTv.setText(detailResultBean.getResult().getSendAddress());
        orderCodeTv.setText(detailResultBean.getResult().getOrderCode());
        commitTimeTv.setText(detailResultBean.getResult().getAddTime());
        String status = "";
        // "1" shows the cancel button, "2" and "3" hide it, and "4" offers rebooking. Any other
        // status leaves the label empty and the button as it was.
        switch (detailResultBean.getResult().getStatus()) {
            case "1":
                status = "待上门";
                btn.setVisibility(View.VISIBLE);
                btn.setText("取消预约");
                break;

            case "2":
                status = "上门中";
                btn.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                break;

            case "3":
                status = "已完成";
                btn.setVisibility(View.GONE);
                break;

            case "4":
                status = "已取消";
                // Cancel operator "2" adds a suffix to the cancelled label. Other operators show
                // the plain label.
                if (TextUtils.equals("2", detailResultBean.getResult().getCancleOperator()))
                    status += " (平台取消)";
                btn.setVisibility(View.VISIBLE);
                btn.setText("重新预约");
                break;

            default:
                break;
        }
        // Saved after the switch so widgetClick acts on the same status the button was set up for.
        orderStatus = detailResultBean.getResult().getStatus();
        orderStatusTv.setText(status);
        // INVISIBLE rather than GONE keeps the free label's space, so the surrounding layout does
        // not shift.
        if (TextUtils.equals("1", detailResultBean.getResult().getIsFree())) {
            freeTv.setVisibility(View.VISIBLE);
        } else {
            freeTv.setVisibility(View.INVISIBLE);
        }
        sendTv.setText(detailResultBean.getResult().getSendName() + "   " + detailResultBean.getResult().getSendPhone());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.btn:
                // Statuses other than "1" and "4" make the button do nothing, even if it is still
                // visible.
                if (TextUtils.equals("1", orderStatus)) {
                    showNoticeDialog("取消后预约上门将失效，是否确定？", true, true, new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            cancelPreview();
                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });
                } else if (TextUtils.equals("4", orderStatus)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    startActivity(DoorRecycleMainAct.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base setup in super.onCreate has run.
        ButterKnife.bind(this);
    }
}
