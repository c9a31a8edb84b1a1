/*
 * Runs the checkout for a membership order. On start it posts the order id to fetch the remaining
 * pay time, the amount and the shop name, and it starts a countdown that closes the screen when
 * time runs out. The confirm button asks the server for a signed pre-pay payload for the chosen
 * method. Alipay payloads are paid on a worker thread, which reports back through mHandler. WeChat
 * payloads go out through msgApi, and their outcome arrives later as a WxPayEvent on the EventBus.
 * Both back paths open a give-up dialog, and onDestroy undoes the EventBus registration and the
 * timer set up in doBusiness and getRemainTime.
 */
package com.norsalia.users.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.PayResult;
import com.norsalia.users.beans.RemainTimeResult;
import com.norsalia.users.beans.SignResult;
import com.norsalia.users.beans.WxPayEvent;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CountTimerTextView;
import com.norsalia.users.ui.NoticeDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberPayAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.order_price)
    TextView orderPrice;
    @BindView(R.id.alipay_cb)
    RadioButton alipayCb;
    @BindView(R.id.weixin_cb)
    RadioButton weixinCb;
    @BindView(R.id.paymethod_rg)
    RadioGroup paymethodRg;
    @BindView(R.id.sure_btn)
    Button sureBtn;
    @BindView(R.id.lesstime_tv)
    CountTimerTextView lesstimeTv;
    @BindView(R.id.meal_name_tv)
    TextView mealNameTv;
    /**
     * Replaced on every successful getRemainTime; the previous timer is cancelled first, so only
     * one timer writes to lesstimeTv, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sent as orderId in both the remain-time and pre-pay requests; initParms overwrites the empty
     * default with whatever the bundle holds, which is null if the key is missing.
     */
    private String mOrderId = "";
    private String orderCode = "";
    private String payId;
    /**
     * Amount passed in by the caller; it ends up as the text of orderPrice.
     */
    private String totalAmount;//支付的金额
    private String monthLength;//月份
    /**
     * Zero-padded countdown parts, rebuilt on every tick: 7 becomes "07", 12 stays "12".
     */
    private String strminute, strsecond;
    /**
     * what-codes read by mHandler; SDK_PAY_FLAG carries the Alipay result map from the worker
     * thread.
     */
    private static final int SDK_PAY_FLAG = 2;
    private static final int GET_SIGN_SUCCESS = 0;
    private static final int GET_SIGN_FAIL = 1;
    private static final int GET_REMAIN_TIME_SUCCESS = 3;
    private static final int GET_REMAIN_TIME_FAIL = 4;
    /**
     * Created in doBusiness, so the WeChat branch of getSign relies on doBusiness having run
     * before the confirm button is pressed.
     */
    IWXAPI msgApi;
    private static final int SUCCESS = 6;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        finish();
                        removeActivity(MemberOpenAct.class);
                        startActivity(WPaySuccessAct.class);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showNoticeDialog(0, 0, R.string.sure_str, 0, "", 0, "\n支付失败!\n", R.color.color_333333, Gravity.CENTER, new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {

                            }

                            @Override
                            public void cancelBtn() {

                            }

                        });
                        toast(R.string.pay_success_fail);
                    }
                    break;
                }
                case GET_SIGN_SUCCESS:
                    break;
                // Same value as GET_SIGN_FAIL: clears the loading indicator and reports a network
                // problem.
                case 1:
                    hideLoading();
                    toast(R.string.bad_network);
                    break;
                case GET_REMAIN_TIME_FAIL:

                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void initParms(Bundle parms) {
        // These keys must match the ones the calling screen puts in the bundle; a missing key
        // leaves the field null.
        mOrderId = parms.getString("orderId");
        orderCode = parms.getString("orderCode");
        monthLength = parms.getString("monthLength");
        totalAmount = parms.getString("totalAmount");
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
        backIv.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        titleTv.setText(R.string.pay_online_str);

    }

    @Override
    public void doBusiness(Context mContext) {
        // The request is asynchronous, so msgApi and the EventBus registration below are in place
        // long before the response arrives.
        getRemainTime();
        //注册，当有返回数据时，就能接受到数据
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
        // Required for onEventMainThread to receive WxPayEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finishDialog();
                break;
            case R.id.sure_btn:
                getSign();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.act_w_pay_order;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the default back handling never closes the screen;
        // only the dialog's give-up button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishDialog() {
        // The give-up text goes on the cancel button and continue-pay on the sure button, so sure
        // keeps the user here and cancel leaves.
        showNoticeDialog(R.string.give_up_str, 0, R.string.continue_pay_str, 0, "", 0, "\n真的要放弃支付吗?\n", R.color.color_333333, Gravity.CENTER, new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {

            }

            @Override
            public void cancelBtn() {
                // Clears the order screens held by the application object before closing this one.
                application.removeOrderActivity();
                finish();
            }

        });
    }

    private void getRemainTime() {
        showLoading();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("custId", ContactUtils.USERKEY);
        parms.put("orderId", mOrderId);
        // The showLoading above is paired with hideLoading in end(); success only updates the
        // views when resultcode is "0", otherwise it toasts resultdesc.
        OkHttpUtils.getInstance().doPost("https://read.api.example/read_interface/cmd/", "apporder", "gotoPay", parms, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void success(String result) {
                RemainTimeResult itemResult = JSON.parseObject(result, RemainTimeResult.class);
                if ("0".equals(itemResult.getResultcode())) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // The timer is built only when remainPayTime is present; otherwise the screen
                    // shows no countdown and never closes by itself.
                    if (itemResult.getResult() != null && !TextUtils.isEmpty(itemResult.getResult().getRemainPayTime())) {
                        // remainPayTime is whole seconds, times 1000 for milliseconds, with a tick
                        // each second; "125" gives 125000 ms and a first tick near 02:05. A
                        // non-numeric value makes Long.parseLong throw NumberFormatException.
                        countDownTimer = new CountDownTimer(Long.parseLong(itemResult.getResult().getRemainPayTime()) * 1000, 1 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Splits milliseconds into parts by integer division: 3725000
                                // gives hour 1, then 125000 left gives minute 2, then 5000 left
                                // gives second 5.
                                long hour = millisUntilFinished / (1000 * 60 * 60);
                                long minute = (millisUntilFinished - hour * (1000 * 60 * 60)) / (1000 * 60);
                                long second = (millisUntilFinished - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
                                if (("" + minute).length() == 1) {
                                    strminute = "0" + minute;
                                }
                                if (("" + second).length() == 1) {
                                    strsecond = "0" + second;
                                }
                                // Pads single digits, so 2 and 5 become "02" and "05".
                                strminute = ("" + minute).length() == 1 ? "0" + minute : minute + "";
                                strsecond = ("" + second).length() == 1 ? "0" + second : second + "";
                                lesstimeTv.setText(strminute + ":" + strsecond);

                                // With hour 0 the text is mm:ss, such as "02:05"; otherwise
                                // h:mm:ss with an unpadded hour, such as "1:02:05".
                                if ("0".equals(hour + "")) {
                                    lesstimeTv.setText(strminute + ":" + strsecond);
                                } else {
                                    lesstimeTv.setText(hour + ":" + strminute + ":" + strsecond);
                                }

                            }

                            @Override
                            public void onFinish() {
                                // When the pay window runs out, the screen closes directly without
                                // the give-up dialog.
                                finish();
                            }
                        };
                        countDownTimer.start();
                    }
                    if (itemResult.getResult() != null) {
                        RemainTimeResult.RemainTimeBean remainTimeBean = itemResult.getResult();
                        // The button shows the server's amount, while orderPrice is set again on
                        // the next lines to the bundle's totalAmount, which is the value that
                        // remains.
                        orderPrice.setText(getString(R.string.rmb_str) + remainTimeBean.getTotalAmount());
                        sureBtn.setText("确认支付 " + getString(R.string.rmb_str) + remainTimeBean.getTotalAmount());
                        orderPrice.setText(getString(R.string.rmb_str) + totalAmount);
                        mealNameTv.setText(remainTimeBean.getShopName());
                    }
                } else {
                    toast(itemResult.getResultdesc());
                }
            }

            @Override
            public void fail(String resultcode, String resultdesc) {
                toast(resultdesc);
            }

            @Override
            public void connectFail(String errMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void logout() {

            }
        });

    }

    /**
     * 获取签名
     */
    private void getSign() {
        showLoading();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("orderId", mOrderId);
        // Fixed orderType sent with every pre-pay request from this screen.
        parms.put("orderType", "8");
        String payWay;
        // "1" selects Alipay and "2" WeChat; if neither button is checked it falls back to "1".
        if (alipayCb.isChecked()) {
            payWay = "1";
        } else {
            if (weixinCb.isChecked()) {
                payWay = "2";
            } else {
                payWay = "1";
            }
        }
        // No request is made here, so end() never runs and the loading indicator must be hidden by
        // hand.
        if (payWay.equals("2") && !Tools.isWeixinAvilible(this)) {
            hideLoading();
            toast("您未安装微信，请先安装！");
            return;
        }
        parms.put("payWay", payWay);
        OkHttpUtils.getInstance().doPost("https://comm.api.example/universal_interface/cmd/", "pay", "prePay", parms, new OkHttpListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                hideLoading();
            }

            @Override
            public void success(String result) {
                SignResult scResult = JSON.parseObject(result, SignResult.class);
                if ("0".equals(scResult.getResultcode())) {
                    if (scResult.getResult() != null) {
                        final SignResult.ResultBean signResultBean = scResult.getResult();
                        payId = signResultBean.getPayId();
                        // The SDK is chosen from the radio buttons as they are when the response
                        // arrives, not from the payWay that was sent.
                        if (alipayCb.isChecked()) {
                            final String sign = signResultBean.getSign();
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the user finishes in the Alipay flow, so
                                    // it runs on payThread and hands its result map to mHandler
                                    // instead of touching views.
                                    PayTask alipay = new PayTask(MemberPayAct.this);
                                    Map<String, String> result = alipay.payV2(sign, true);
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    msg.sendToTarget();
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (weixinCb.isChecked()) {
                            //微信
                            PayReq req = new PayReq();
                            // Every field comes from the server's signed response; the sign covers
                            // these values, so they must be passed on unchanged.
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = signResultBean.getPartnerId();
                            req.prepayId = signResultBean.getPrepayId();
                            req.nonceStr = signResultBean.getNonceStr();
                            req.timeStamp = signResultBean.getTimeStamp();
                            req.packageValue = signResultBean.getWxPackage();
                            req.sign = signResultBean.getSign();
                            req.extData = "app data";
                            // No result comes back here; this screen only reacts when a WxPayEvent
                            // arrives through onEventMainThread.
                            msgApi.sendReq(req);
                        }
                    }
                } else if ("1003".equals(scResult.getResultcode())) {
                    showNoticeDialog("店铺已暂停接单", "商家已经暂停接单", new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            finish();
                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });
                } else if ("0002".equals(scResult.getResultcode())) {
                    toast(scResult.getResultdesc());
                } else if ("1012".equals(scResult.getResultcode())) {
                    showNoticeDialog(R.string.cancel_str, R.color.color_34AEFF, R.string.back_str, R.color.color_34AEFF, "跑腿业务已暂停营业", 0, "目前已停止接单", R.color.color_333333, Gravity.CENTER, new NoticeDialog.DialogBtnClickListener() {
                        @Override
                        public void sureBtn() {
                            finish();
                        }

                        @Override
                        public void cancelBtn() {

                        }
                    });
                } else {
                    toast(scResult.getResultdesc());
                }
            }

            @Override
            public void fail(String resultcode, String resultdesc) {
                toast(resultdesc);
            }

            @Override
            public void connectFail(String errMsg) {
                toast(R.string.bad_network);
            }

            @Override
            public void logout() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent event) {
        switch (event.getCode()) {
            case 0:
                toast(R.string.pay_success_str1);
                finish();
                removeActivity(MemberOpenAct.class);
                break;
            case -2:
                toast(R.string.pay_cancel);
                break;
            case -4:
                toast(R.string.pay_success_fail);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity; cancelling the timer stops
        // later ticks writing to lesstimeTv and onFinish calling finish again.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
