/*
 * Handles paying for one order. On start it posts the order id to get the remaining pay time and
 * the total amount. It then runs a countdown that closes the screen when time runs out, and shows
 * the order code. The confirm button posts the chosen pay way to get a signed prepay payload,
 * which goes either to the Alipay SDK on a worker thread or to the WeChat SDK. Network callbacks
 * and the Alipay result become Messages for mHandler, which does all the UI work, while WeChat
 * results arrive as WxPayEvent through EventBus.
 */
package com.norsalia.users.activitys.youxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.norsalia.users.activitys.WOrderPaySuccessAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.PayResult;
import com.norsalia.users.beans.RemainTimeResult;
import com.norsalia.users.beans.SignResult;
import com.norsalia.users.beans.UserPKGroupInfo;
import com.norsalia.users.beans.WxPayEvent;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CountTimerTextView;
import com.norsalia.users.ui.NoticeDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 支付界面
 */
public class YouxuanPayAct extends BaseActivity {
    /**
     * Read from the launch bundle, sent in both requests, and passed under the same "orderId" key
     * to whichever success screen opens.
     */
    private String mOrderId = "";    //订单ID
    private String groupId = "";
    /**
     * Only displayed, and only when non-empty; it plays no part in either request.
     */
    private String orderCode = "";

    @BindView(R.id.back_iv)
    ImageView backIv;

    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * Shows the countdown as mm:ss, or as h:mm:ss once an hour or more remains.
     */
    @BindView(R.id.lesstime_tv)
    CountTimerTextView lesstimeTv;

    @BindView(R.id.order_code_tv)
    TextView tv_Order_Code;

    /**
     * The checked button decides the payWay sent by getSign, and decides which SDK
     * GET_SIGN_SUCCESS launches.
     */
    @BindView(R.id.paymethod_rg)
    RadioGroup paymethodRg;
    @BindView(R.id.alipay_cb)
    RadioButton alipayCb;
    @BindView(R.id.weixin_cb)
    RadioButton weixinCb;
    @BindView(R.id.huabei_cb)
    RadioButton huabeiCb;
    /**
     * Choosing this option never reaches getSign, because widgetClick stops it with a toast.
     */
    @BindView(R.id.qianbao_cb)
    RadioButton qianbaoCb;

    @BindView(R.id.sure_btn)
    Button sureBtn;

    /**
     * Rebuilt on every successful remain-time response, and the previous timer is cancelled first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Zero-padded time fields, recomputed from scratch on every tick.
     */
    private String strhour, strminute, strsecond;
    private String payId;
    /**
     * Created and registered in doBusiness, then used by the GET_SIGN_SUCCESS branch to send the
     * WeChat PayReq.
     */
    IWXAPI msgApi;

    /**
     * The values of Message.what that mHandler switches on; each network callback or pay thread
     * posts exactly one of them.
     */
    private static final int SDK_PAY_FLAG = 2;
    //sign请求成功
    private static final int GET_SIGN_SUCCESS = 0;
    //sign请求失败
    private static final int GET_SIGN_FAIL = 1;
    //剩余支付时间
    private static final int GET_REMAIN_TIME_SUCCESS = 3;
    //拉取剩余支付时间失败
    private static final int GET_REMAIN_TIME_FAIL = 4;
    private static final int SUCCESS = 6;

    private boolean isSingleBuy = false;


    @Override
    public void initParms(Bundle params) {
        // The keys "orderId" and "orderCode" must match what the launching screen puts in the
        // bundle.
        mOrderId = params.getString("orderId");
        orderCode = params.getString("orderCode");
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
        // The request runs asynchronously, so its response reaches mHandler later, after the lines
        // below have already run.
        getRemainTime();
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
        // Lets onEventMainThread receive WxPayEvent, and pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The order code is shown right away when present, and again once the remain-time response
        // arrives.
        if (!TextUtils.isEmpty(orderCode)) {
            setOrderInfo();
        }
    }

    /**
     * 显示订单号
     */
    public void setOrderInfo() {
        tv_Order_Code.setVisibility(View.VISIBLE);
        tv_Order_Code.setText("幸福优选-订单编号 : " + orderCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent event) {
        // Code 0 is treated as success, -2 as cancel and -4 as failure; any other code is ignored.
        switch (event.getCode()) {
            case -4:
                toast(R.string.pay_success_fail);
                break;
            case 0:
                toast(R.string.pay_success_str1);
                // Runs on the main thread (ThreadMode.MAIN), so this Handler binds to the main
                // looper; the 150 ms delay lets the toast appear before the screen is replaced.
                Handler mWxHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", mOrderId);
                        // The WeChat path opens WOrderPaySuccessAct, while the Alipay path below
                        // opens YouOrderPaySuccessAct.
                        startActivityFinishThis(WOrderPaySuccessAct.class, bundle);
                        return false;
                    }
                });
                mWxHandler.sendEmptyMessageDelayed(0, 150);
                break;
            case -2:
                toast(R.string.pay_cancel);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finishDialog();
                break;
            case R.id.sure_btn:
                // The wallet is checked first; every other choice goes to getSign, which maps the
                // radio buttons to a payWay.
                if (qianbaoCb.isChecked()) {
                    toast("钱包支付功能暂未开通");
                } else {
                    getSign();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the give-up dialog instead of super.onKeyDown, so the default back
        // handling does not run from this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void finishDialog() {
        // sureBtn is left empty, so the user stays on the screen; cancelBtn calls
        // application.removeOrderActivity() and then finishes this activity.
        showNoticeDialog(R.string.give_up_str, 0, R.string.continue_pay_str, 0, "", 0,
                "\n真的要放弃支付吗?\n",
                R.color.color_333333,
                Gravity.CENTER,
                new NoticeDialog.DialogBtnClickListener() {
                    @Override
                    public void sureBtn() {
                    }

                    @Override
                    public void cancelBtn() {
                        application.removeOrderActivity();
                        finish();
                    }
                });
    }

    // 创建handler对象,在handler中进行UI的操作
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Built in a field initializer on the main thread with the no-arg Handler, so
        // handleMessage runs on the main looper. That is why the network and Alipay threads post
        // here instead of touching views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the Map returned by PayTask.payV2, posted from the pay thread
                    // below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only the status "9000" counts as success; every other status shows the
                        // failure dialog and a toast.
                        toast(R.string.pay_success_str1);
                        showNoticeDialog(0, 0, R.string.sure_str, 0, "", 0,
                                "\n支付成功!\n",
                                R.color.color_333333,
                                Gravity.CENTER,
                                new NoticeDialog.DialogBtnClickListener() {
                                    @Override
                                    public void cancelBtn() {
                                    }

                                    @Override
                                    public void sureBtn() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderId", mOrderId);
                                        // Navigation waits until the user confirms the success
                                        // dialog, rather than happening on its own.
                                        startActivityFinishThis(YouOrderPaySuccessAct.class, bundle);
                                    }
                                });
                    } else {
                        showNoticeDialog(0, 0, R.string.sure_str, 0, "", 0,
                                "\n支付失败!\n",
                                R.color.color_333333,
                                Gravity.CENTER,
                                new NoticeDialog.DialogBtnClickListener() {
                                    @Override
                                    public void cancelBtn() {
                                    }

                                    @Override
                                    public void sureBtn() {
                                    }
                                });
                        toast(R.string.pay_success_fail);
                    }
                    break;
                case GET_SIGN_SUCCESS:
                    hideLoading();
                    SignResult signResult = (SignResult) msg.obj;
                    // A resultcode of "0" launches payment and "1003" shows a shop-paused dialog
                    // whose confirm finishes the screen; any other code only hides the loading
                    // indicator.
                    if ("0".equals(signResult.getResultcode())) {
                        // 判断resultcode 为“0”则代表返回成功
                        if (signResult.getResult() != null) {
                            SignResult.ResultBean result = signResult.getResult();
                            payId = result.getPayId();
                            // The SDK is picked from the radio buttons as they stand when this
                            // response arrives, not when the request was sent.
                            if (alipayCb.isChecked()) {
                                final String sign = result.getSign();
                                // 必须异步调用
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the Alipay flow ends, which is why it
                                        // runs on its own thread; its result map comes back to
                                        // mHandler as SDK_PAY_FLAG.
                                        PayTask alipay = new PayTask(YouxuanPayAct.this);
                                        Map<String, String> result = alipay.payV2(sign, true);
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        msg.sendToTarget();
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (weixinCb.isChecked()) {
                                // Every PayReq field except appId and extData is copied from the
                                // server's sign result; the outcome is handled by
                                // onEventMainThread, not by this handler.
                                PayReq req = new PayReq();
                                req.appId = "YOUR_WX_APP_ID";
                                req.partnerId = result.getPartnerId();
                                req.prepayId = result.getPrepayId();
                                req.nonceStr = result.getNonceStr();
                                req.timeStamp = result.getTimeStamp();
                                req.packageValue = result.getWxPackage();
                                req.sign = result.getSign();
                                req.extData = "app data"; // optional
                                msgApi.sendReq(req);
                            }
                        }
                    } else if("1003".equals(signResult.getResultcode())){
                        // The dialog's confirm button finishes the screen, and its other button
                        // does nothing.
                        showNoticeDialog("店铺已暂停接单",
                                "商家已经暂停接单",
                                new NoticeDialog.DialogBtnClickListener() {
                                    @Override
                                    public void cancelBtn() {
                                    }

                                    @Override
                                    public void sureBtn() {
                                        finish();
                                    }
                                });
                    }
                    break;
                case GET_REMAIN_TIME_SUCCESS:
                    hideLoading();
                    RemainTimeResult remainTimeResult = (RemainTimeResult) msg.obj;
                    if ("0".equals(remainTimeResult.getResultcode())) {
                        // Cancelling the old timer first keeps a repeated response from running
                        // two countdowns on the same TextView.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        if (remainTimeResult.getResult() != null && !TextUtils.isEmpty(remainTimeResult.getResult().getRemainPayTime())) {
                            // remainPayTime is in seconds and ticks are every 1000 ms. For
                            // example, "125" gives 125000 ms, so the first tick shows about 02:05.
                            // A value that is not numeric would throw in Long.parseLong.
                            countDownTimer = new CountDownTimer(Long.parseLong(remainTimeResult.getResult()
                                    .getRemainPayTime()) * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Worked example: 3725000 ms gives hour 1, minute (3725000 -
                                    // 3600000) / 60000 = 2, and second (125000 - 120000) / 1000 =
                                    // 5.
                                    long hour = millisUntilFinished / (1000 * 60 * 60);
                                    long minute = (millisUntilFinished - hour * (1000 * 60 * 60)) / (1000
                                            * 60);
                                    long second = (millisUntilFinished - hour * (1000 * 60 * 60) - minute
                                            * (1000 * 60)) / 1000;
                                    if (("" + hour).length() == 1) {
                                        strhour = "0" + hour;
                                    }
                                    if (("" + minute).length() == 1) {
                                        strminute = "0" + minute;
                                    }
                                    if (("" + second).length() == 1) {
                                        strsecond = "0" + second;
                                    }
                                    // Single-digit values get a leading zero, so 5 becomes "05"
                                    // and 12 stays "12".
                                    strhour = ("" + hour).length() == 1 ? "0" + hour : hour + "";
                                    strminute = ("" + minute).length() == 1 ? "0" + minute : minute + "";
                                    strsecond = ("" + second).length() == 1 ? "0" + second : second + "";
                                    lesstimeTv.setText(strminute + ":" + strsecond);
                                    // With hour 0 the label is "02:05". Otherwise the hour is not
                                    // padded, so 3725000 ms shows "1:02:05".
                                    if ("0".equals("" + hour)) {
                                        lesstimeTv.setText(strminute + ":" + strsecond);
                                    } else {
                                        lesstimeTv.setText(hour + ":" + strminute + ":"
                                                + strsecond);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown reaches zero the screen closes without
                                    // asking.
                                    finish();
                                }
                            };
                            countDownTimer.start();
                        }
                        // The total amount from the same response goes on the confirm button, next
                        // to the currency string.
                        if (remainTimeResult.getResult() != null) {
                            RemainTimeResult.RemainTimeBean result = remainTimeResult.getResult();
                            if (!TextUtils.isEmpty(orderCode)){
                                setOrderInfo();
                            }
                            sureBtn.setText("确认支付 " + getString(R.string.rmb_str) + result.getTotalAmount());
                        }
                    } else {
                        // For a non-"0" code the server's description is shown and the screen
                        // stays open with no timer and no amount.
                        toast(remainTimeResult.getResultdesc());
                    }
                    break;
                // Without the remaining time and amount the screen cannot go on, so a fetch
                // failure closes it.
                case GET_REMAIN_TIME_FAIL://异常弹出对话框
                    hideLoading();
                    toast(R.string.bad_network);
                    finish();
                    break;
                // A sign failure keeps the screen open, so the user can press confirm again.
                case GET_SIGN_FAIL:
                    hideLoading();
                    toast(R.string.bad_network);
                    break;
                case SUCCESS:
                    UserPKGroupInfo checkResult = (UserPKGroupInfo) msg.obj;
                    String result = checkResult.resultcode;
                    if ("0".equals(result)) {

                    } else {

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getRemainTime() {
        // The loading indicator shown here is hidden in the GET_REMAIN_TIME_SUCCESS and
        // GET_REMAIN_TIME_FAIL cases.
        showLoading();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("custId", ContactUtils.USERKEY);
        paramsMap.put("orderId", mOrderId);
        // Posts module "apporder" with command "gotoPay". The callbacks never touch views and only
        // post Messages to mHandler.
        OkHttpUtils.getInstance().doPost("https://read.api.example/xtwl_read_interface/cmd/", "apporder", "gotoPay", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //离线异常显示
                mHandler.sendEmptyMessage(GET_REMAIN_TIME_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read once. An empty body, or a status that is not successful, is
                    // treated the same as a network failure, and a non-empty body is parsed by
                    // fastjson into RemainTimeResult.
                    String result = response.body().string();
                    Log.i("test2",result);
                    if (!TextUtils.isEmpty(result)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_REMAIN_TIME_SUCCESS;
                        msg.obj = JSON.parseObject(result, RemainTimeResult.class);
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(GET_REMAIN_TIME_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(GET_REMAIN_TIME_FAIL);
                }
            }
        });
    }

    private void getSign() {
        showLoading();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderId", mOrderId);
        paramsMap.put("orderType", "9");
        // payWay defaults to "1" (Alipay), becomes "2" for WeChat and "3" for huabeiCb, and stays
        // "1" when none of these is checked.
        String payWay = "1";
        if (!alipayCb.isChecked()) {
            if (weixinCb.isChecked()) {
                payWay = "2";
            } else if (huabeiCb.isChecked()) {
                payWay = "3";
            }
        }
        // The WeChat check happens before any request; loading must be hidden here because
        // showLoading has already run.
        if (payWay.equals("2") && !Tools.isWeixinAvilible(this)) {
            hideLoading();
            toast("您未安装微信，请先安装！");
            return;
        }
        // The payWay is added only after the WeChat check, so no request is made when WeChat is
        // missing.
        paramsMap.put("payWay", payWay);
        OkHttpUtils.getInstance().doPost("https://comm.api.example/xtwl_universal_interface/cmd/", "pay", "prePay", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.sendEmptyMessage(GET_SIGN_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Parsed into SignResult and handled in GET_SIGN_SUCCESS; an empty body or
                    // unsuccessful response posts GET_SIGN_FAIL.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_SIGN_SUCCESS;
                        msg.obj = JSON.parseObject(result, SignResult.class);
                        msg.sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(GET_SIGN_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(GET_SIGN_FAIL);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in doBusiness, so EventBus no longer delivers WxPayEvent to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public int getLayout() {
        // The layout whose views the @BindView fields above refer to.
        return R.layout.act_youxuan_pay;
    }

}
