/*
 * Shows the detail screen for one order. The order id arrives in the start bundle, and doBusiness
 * posts it to the appYxOrderDetail command. The parsed result is stored in yxOrderDetailBean and
 * drawn by setOrderDetail, which picks the sections to show from the dispatch mode and the order
 * status, then fills the goods list. Click handlers read that stored bean to call the pickup
 * contact, share, pay, rate or cancel. A confirmed cancel and an expired payment countdown both
 * fetch the detail again, so the screen is redrawn from the server's state.
 */
package com.norsalia.users.fragments.youxuan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouWriteAppriseAct;
import com.norsalia.users.activitys.youxuan.YouxuanPayAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.YouxuanOrderDetailResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.ShareUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.tools.ZXingUtils;
import com.norsalia.users.ui.CountTimerTextView;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouxuanOrderDetailAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    @BindView(R.id.fxdd_tv)
    TextView fxddTv;
    @BindView(R.id.code_iv)
    ImageView codeIv;
    @BindView(R.id.ztm_tv)
    TextView ztmTv;
    @BindView(R.id.ztm_ll)
    LinearLayout ztmLl;
    @BindView(R.id.ztsj_tv)
    TextView ztsjTv;
    @BindView(R.id.ztsj_ll)
    LinearLayout ztsjLl;
    @BindView(R.id.qhdh_tv)
    TextView qhdhTv;
    @BindView(R.id.qhdh_ll)
    LinearLayout qhdhLl;
    @BindView(R.id.tzname_tv)
    TextView tznameTv;
    @BindView(R.id.call_ll)
    LinearLayout callLl;
    @BindView(R.id.tz_ll)
    LinearLayout tzLl;
    @BindView(R.id.spje_tv)
    TextView spjeTv;
    @BindView(R.id.ljzf_tv)
    TextView ljzfTv;
    @BindView(R.id.yhje_tv)
    TextView yhjeTv;
    @BindView(R.id.sfje_tv)
    TextView sfjeTv;
    @BindView(R.id.psf_tv)
    TextView psfTv;
    @BindView(R.id.ddbh_tv)
    TextView ddbhTv;
    @BindView(R.id.ddbz_tv)
    TextView ddbzTv;
    @BindView(R.id.xdsj_tv)
    TextView xdsjTv;
    @BindView(R.id.pay_ll)
    LinearLayout payLl;
    @BindView(R.id.btns_ll)
    LinearLayout btnsLl;
    @BindView(R.id.pj_tv)
    TextView pjTv;
    @BindView(R.id.cnee_address_tv)
    TextView cneeAddressTv;
    @BindView(R.id.select_time_tv)
    TextView selectTimeTv;
    @BindView(R.id.goodsnum_tv)
    TextView goodsnumTv;
    @BindView(R.id.orderstatus_tv)
    TextView orderstatusTv;
    @BindView(R.id.zt_ll)
    LinearLayout ztLl;
    @BindView(R.id.more_goodsnum_tv)
    TextView moreGoodsNumTv;
    @BindView(R.id.more_ll)
    LinearLayout moreLl;
    @BindView(R.id.more_fg)
    View moreFg;
    @BindView(R.id.psf_ll)
    LinearLayout psfLl;
    @BindView(R.id.ps_ll)
    LinearLayout psLl;
    @BindView(R.id.ztd_tv)
    TextView ztdTv;
    @BindView(R.id.ztdz_tv)
    TextView ztdzTv;
    @BindView(R.id.sysj_tv)
    CountTimerTextView sysjTv;
    @BindView(R.id.cnee_phone_tv)
    TextView cneePhoneTv;
    @BindView(R.id.qxdd_tv)
    TextView qxddTv;
    @BindView(R.id.cnee_name_tv)
    TextView cneeNameTv;
    @BindView(R.id.xdsj_ll)
    LinearLayout xdsjLl;
    @BindView(R.id.ddbz_ll)
    LinearLayout ddbzLl;
    @BindView(R.id.sfje_ll)
    LinearLayout sfjeLl;
    @BindView(R.id.yhje_ll)
    LinearLayout yhjeLl;
    @BindView(R.id.spje_ll)
    LinearLayout spjeLl;
    @BindView(R.id.ddbh_ll)
    LinearLayout ddbhLl;
    @BindView(R.id.zfss_tv)
    TextView zfssTv;
    @BindView(R.id.zfss_ll)
    LinearLayout zfssLl;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;

    /**
     * Set once by initParms and sent by every getOrderDetail call; delOrder takes its id from the
     * fetched bean instead.
     */
    private String orderId;
    /**
     * Null until the first successful fetch, then replaced on each successful fetch; the click
     * handlers read it at click time.
     */
    private YouxuanOrderDetailResult.YxOrderDetailBean yxOrderDetailBean;

    @Override
    public int getLayout() {
        return R.layout.act_youxuanorder_detail;
    }

    /**
     * Bundle.getString returns null when the key is absent, so the detail request would then carry
     * a null orderId.
     */
    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    /**
     * Registers this activity as the click listener for the back, call, share, rate, pay and
     * cancel views; widgetClick tells them apart by view id.
     */
    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText("订单详情");
        backIv.setOnClickListener(this);
        callLl.setOnClickListener(this);
        fxddTv.setOnClickListener(this);
        pjTv.setOnClickListener(this);
        ljzfTv.setOnClickListener(this);
        qxddTv.setOnClickListener(this);
    }

    /**
     * Besides holding the goods adapter, a non-null value tells loadGoodsRv that the divider
     * decoration has already been added.
     */
    private CommonAdapter<YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean> commonAdapter;

    @Override
    public void doBusiness(Context mContext) {
        // The only data load at startup; every data-driven view keeps its layout defaults until
        // this request returns.
        getOrderDetail();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.call_ll:
                // The null check covers a tap that lands before the first detail response; an
                // empty number shows a toast instead of dialing.
                if (yxOrderDetailBean != null && !TextUtils.isEmpty(yxOrderDetailBean.getPinkupTel())) {
                    Tools.callPhone(this, yxOrderDetailBean.getPinkupTel());
                } else {
                    toast("联系电话为空");
                }

                break;
            case R.id.fxdd_tv://分享订单
                // The stored mini-program id and a path carrying the current orderId are handed to
                // ShareUtils for a WeChat share with a fixed image and caption.
                String wxPPRimevalId = (String) SPreUtils.getParam(mContext, "wxPPRimevalId", String.class);
                ShareUtils.shareApplet(this, R.drawable.yx_shareorder_pic, "optimized/pages/share/share", "我买了这些好东西，你也来看看吧！", "optimized/pages/share/share?orderId=" + yxOrderDetailBean.getOrderId(), wxPPRimevalId, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ljzf_tv:
                // The pay screen receives both the order id and the order code from the last
                // fetched detail.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", yxOrderDetailBean.getOrderId());
                bundle.putString("orderCode", yxOrderDetailBean.getOrderCode());
                startActivity(YouxuanPayAct.class, bundle);
                break;
            case R.id.pj_tv:
                bundle = new Bundle();
                bundle.putString("orderId", yxOrderDetailBean.getOrderId());
                startActivity(YouWriteAppriseAct.class, bundle);
                break;
            case R.id.qxdd_tv://取消订单
                // Only the confirm button reaches delOrder; the cancel button just closes the
                // dialog and leaves the order unchanged.
                showNoticeDialog("是否确定取消该订单", new NoticeDialog.DialogBtnClickListener() {
                    @Override
                    public void sureBtn() {
                        delOrder(yxOrderDetailBean.getOrderId());
                    }

                    @Override
                    public void cancelBtn() {
                    }
                });
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // The request body holds only orderId; start and end wrap the call with the loading
        // indicator, whatever the outcome.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("https://read.shop.example/xtwl_read_interface/cmd/", "apporder", "appYxOrderDetail", map, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String json) {
                YouxuanOrderDetailResult youxuanOrderDetailResult = JSON.parseObject(json, YouxuanOrderDetailResult.class);
                // A null parse or a missing result leaves the previous bean and the views as they
                // were, with no message shown.
                if (youxuanOrderDetailResult != null && youxuanOrderDetailResult.getResult() != null) {
                    yxOrderDetailBean = youxuanOrderDetailResult.getResult();
                    setOrderDetail(yxOrderDetailBean);
                }
            }

            @Override
            public void fail(String code, String error) {
                // Both server errors and connection failures are toasted with the command name as
                // a prefix, so the failing call can be told apart.
                toast("appYxOrderDetail:" + error);
            }

            @Override
            public void connectFail(String error) {
                toast("appYxOrderDetail:" + error);
            }

            @Override
            public void end() {
                hideLoading();
            }

            // Left empty, so this screen takes no action of its own on a logout signal.
            @Override
            public void logout() {
            }
        });
    }

    /**
     * 设置订单详情信息
     */
    private void setOrderDetail(final YouxuanOrderDetailResult.YxOrderDetailBean yxOrderDetailBean) {
        // Only the count beyond three goods is announced; for example 5 goods gives "还有2件商品" here
        // and "共5件商品" on the next line.
        if (yxOrderDetailBean.getGoods().size() > 3) {
            moreFg.setVisibility(View.VISIBLE);
            moreLl.setVisibility(View.VISIBLE);
            moreGoodsNumTv.setText("还有" + (yxOrderDetailBean.getGoods().size() - 3) + "件商品");
        }
        goodsnumTv.setText("共" + yxOrderDetailBean.getGoods().size() + "件商品");
        // Amounts are shown as the server sends them, with a yuan sign in front; the discount gets
        // a leading minus, so "3.50" shows as "-￥3.50".
        spjeTv.setText("￥" + yxOrderDetailBean.getAllAmount());
        yhjeTv.setText("-￥" + yxOrderDetailBean.getDiscountTotalAmount());
        sfjeTv.setText("￥" + yxOrderDetailBean.getTotalAmount());
        ddbhTv.setText(yxOrderDetailBean.getOrderCode());
        xdsjTv.setText(yxOrderDetailBean.getAddTime());
        // An empty or null remark is shown as "无" rather than a blank row.
        ddbzTv.setText(TextUtils.isEmpty(yxOrderDetailBean.getBuyerRemark()) ? "无" : yxOrderDetailBean.getBuyerRemark());
        //支付方式 1：支付宝；其他：微信
        if (!TextUtils.isEmpty(yxOrderDetailBean.getPayWay())) {
            zfssLl.setVisibility(View.VISIBLE);
            zfssTv.setText(yxOrderDetailBean.getPayWay().equals("1") ? "支付宝" : "微信");

        }
        // Dispatch mode "1" fills the consignee block and shows the freight row, "2" fills the
        // pickup block, and any other value leaves both blocks as they were.
        if ("1".equals(yxOrderDetailBean.getDispatchMode())) {//到家
            psLl.setVisibility(View.VISIBLE);
            cneePhoneTv.setText(yxOrderDetailBean.getCneeTel());
            cneeNameTv.setText(yxOrderDetailBean.getCneeName());
            cneeAddressTv.setText(yxOrderDetailBean.getCneeAddress());
            selectTimeTv.setText(yxOrderDetailBean.getSelectTime());
            psfLl.setVisibility(View.VISIBLE);
            psfTv.setText("￥" + yxOrderDetailBean.getFreight());
        } else if ("2".equals(yxOrderDetailBean.getDispatchMode())) {//到店
            ztLl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPickupName())) {
                ztdTv.setText(yxOrderDetailBean.getPickupName());
            }
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPickupAddress())) {
                ztdzTv.setText(yxOrderDetailBean.getPickupAddress());
            }
            ztsjTv.setText(yxOrderDetailBean.getSelectTime());
            // Name and phone are joined into one line; a null field would appear as the text
            // "null".
            qhdhTv.setText(yxOrderDetailBean.getCneeName() + " ， " + yxOrderDetailBean.getCneeTel());
            tznameTv.setText(yxOrderDetailBean.getPinkupLeader());
            // The pickup code row and its QR image appear only when a code exists; the status
            // branch below may hide the row again.
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPickupCode())) {
                ztmLl.setVisibility(View.VISIBLE);
                ztmTv.setText(yxOrderDetailBean.getPickupCode());
                // Draws a 500 by 500 QR code of the pickup code; runOnUiThread runs the block at
                // once when already on the UI thread, otherwise it posts it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        codeIv.setImageBitmap(ZXingUtils.createQRImage(yxOrderDetailBean.getPickupCode(), 500, 500));
                    }
                });
            }
        }
        // The status branch runs after the dispatch branch on purpose, so its visibility calls
        // win; for example, an unpaid pickup order hides the pickup code row set visible above.
        if ("1".equals(yxOrderDetailBean.getOrderStatus())) {//待支付
            payLl.setVisibility(View.VISIBLE);
            btnsLl.setVisibility(View.GONE);
            orderstatusTv.setText("待支付");
            ztmLl.setVisibility(View.GONE);
            ztsjLl.setVisibility(View.GONE);
            qhdhLl.setVisibility(View.GONE);
            zfssLl.setVisibility(View.GONE);
            tzLl.setVisibility(View.GONE);

            // The remaining time comes in seconds and is multiplied by 1000 for the timer; a value
            // such as "125" gives 125000 ms and a first tick of "00:02:05".
            if (!TextUtils.isEmpty(yxOrderDetailBean.getPayRemainTime()) && Long.parseLong(yxOrderDetailBean.getPayRemainTime()) > 0) {
                sysjTv.setTimes(Long.parseLong(yxOrderDetailBean.getPayRemainTime()) * 1000);
                sysjTv.setCountDownListener(new CountTimerTextView.CountDownListener() {
                    @Override
                    public void tick(int minute, int second) {
                        // Both minutes and seconds are padded to two digits; the hour part is the
                        // fixed text "00", so the display assumes under an hour remains.
                        String secondStr = second >= 10 ? second + "" : "0" + second;
                        String minuteStr = minute >= 10 ? minute + "" : "0" + minute;
                        sysjTv.setText("00:" + minuteStr + ":" + secondStr);
                    }

                    @Override
                    public void stopTick() {
                        // When the countdown ends, the detail is fetched again so the screen shows
                        // whatever status the server now reports for the expired order.
                        getOrderDetail();
                    }
                });
                sysjTv.start();
            }

        } else if ("2".equals(yxOrderDetailBean.getOrderStatus())) {//待取货/待送达
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.GONE);
            // Waiting pickup orders show the code, time, contact and leader rows; home delivery
            // only changes the status label.
            if (yxOrderDetailBean.getDispatchMode().equals("2")) {//到店取货
                orderstatusTv.setText("待取货");
                ztmLl.setVisibility(View.VISIBLE);
                ztsjLl.setVisibility(View.VISIBLE);
                qhdhLl.setVisibility(View.VISIBLE);
                tzLl.setVisibility(View.VISIBLE);
            } else {
                orderstatusTv.setText("待送达");

            }
        } else if ("3".equals(yxOrderDetailBean.getOrderStatus())) {//已发货
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.VISIBLE);
            orderstatusTv.setText("已发货");
        } else if ("4".equals(yxOrderDetailBean.getOrderStatus())) {//已完成
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.VISIBLE);
            orderstatusTv.setText("已完成");
            ztmLl.setVisibility(View.GONE);
            ztsjLl.setVisibility(View.GONE);
            qhdhLl.setVisibility(View.GONE);
            tzLl.setVisibility(View.VISIBLE);
            fxddTv.setVisibility(View.VISIBLE);
            // The rate button appears only when isEvaluate is "1"; otherwise it keeps its layout
            // default.
            if ("1".equals(yxOrderDetailBean.getIsEvaluate())){
                pjTv.setVisibility(View.VISIBLE);
            }
        } else if ("5".equals(yxOrderDetailBean.getOrderStatus())) {//已取消
            payLl.setVisibility(View.GONE);
            btnsLl.setVisibility(View.VISIBLE);
            orderstatusTv.setText("已取消");
            ztmLl.setVisibility(View.GONE);
            ztsjLl.setVisibility(View.GONE);
            qhdhLl.setVisibility(View.GONE);
            tzLl.setVisibility(View.GONE);
            fxddTv.setVisibility(View.VISIBLE);
            pjTv.setVisibility(View.GONE);
        }
        // Runs last, after every status branch, on the full goods list even when the more row
        // reports extra goods.
        loadGoodsRv(yxOrderDetailBean.getGoods());
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsRv(List<YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean> goods) {
        // A new layout manager is set on every load, including the reloads after a cancel or an
        // expired countdown.
        goodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Adding the 10 dp white divider only while the adapter is still null keeps repeated
        // reloads from stacking one extra divider per fetch.
        if (commonAdapter == null) {//重新加载时不再加分隔
            goodsRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ffffff), Tools.dip2px(mContext, 10)));
        }
        // A fresh adapter is built on each call and bound to the given list, so each reload
        // rebinds every row.
        commonAdapter = new CommonAdapter<YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean>(mContext, R.layout.item_youxuan_order_goods, goods) {
            @Override
            public void convert(ViewHolder holder, YouxuanOrderDetailResult.YxOrderDetailBean.GoodsBean result) {
                ImageView imageView = holder.getView(R.id.goods_iv);
                // Each row shows the picture, name, spec, unit price, amount paid and quantity as
                // received, with the labels and yuan sign added in front.
                Tools.loadImg(YouxuanOrderDetailAct.this, result.getGoodsPicture(), imageView);
                holder.setText(R.id.goodsname_tv, result.getGoodsName());
                holder.setText(R.id.gg_tv, "规格：" + result.getSpec());
                holder.setText(R.id.price_tv, "单价：￥" + result.getPrice());
                holder.setText(R.id.pay_price_tv, "实付：￥" + result.getGoodsAmount());
                holder.setText(R.id.num_tv, "数量：" + result.getQuantity());
            }
        };
        goodsRv.setAdapter(commonAdapter);
    }

    /**
     * 取消订单
     */
    private void delOrder(String orderId) {
        // Sends only the order id to the closeYxOrder command, with the loading indicator shown
        // while the call runs.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        OkHttpUtils.getInstance().doPost("https://write.shop.example/xtwl_write_interface/cmd/", "yxOrder", "closeYxOrder", map, new OkHttpListener() {
            @Override
            public void start() {
                showLoading();
            }

            @Override
            public void success(String json) {
                // A successful close fetches the detail again rather than changing views locally,
                // so the cancelled state shown is the one the server returns.
                getOrderDetail();
            }

            @Override
            public void fail(String code, String error) {
                // Unlike the detail fetch, close errors are toasted as the bare server or
                // connection message.
                toast(error);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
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
}
