/*
 * Shows the order confirmation screen for goods picked up at a pickup point. The incoming cart
 * entries give each goods id and quantity. A server query returns the current goods details, and
 * the prices are computed locally from those details and the cart quantities. A second query fills
 * in the default pickup point from the stored location; the change-place screen or a static
 * selection read on resume can replace that point later. Paying checks the pickup person and
 * point, shows a confirmation dialog, then posts the order; on success it deletes the cart rows,
 * posts a refresh event and swaps this screen for the pay screen.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.SearchShopAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.KCommitResultBean;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.RefreshYouxuanMainList;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.Tools;
import com.norsalia.users.ui.CommitOrderDialog;
import com.norsalia.users.ui.EditPickDialog;
import com.norsalia.users.ui.ItemDecoration;
import com.norsalia.users.ui.NoticeDialog;
import com.norsalia.users.ui.RemarkDialog;
import com.norsalia.users.ui.ViewHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YouXuanCommitOrderAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.pick_name_tv)
    TextView pickNameTv;
    @BindView(R.id.edit_tv)
    TextView editTv;
    @BindView(R.id.goods_list_rv)
    RecyclerView goodsListRv;
    @BindView(R.id.change_tv)
    TextView changeTv;
    @BindView(R.id.pick_place_tv)
    TextView pickPlaceTv;
    @BindView(R.id.pick_address_tv)
    TextView pickAddressTv;
    @BindView(R.id.good_total_price)
    TextView goodTotalPrice;
    @BindView(R.id.discount_price)
    TextView discountPrice;
    @BindView(R.id.remarks_layout)
    LinearLayout remarksLayout;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.good_num_tv)
    TextView goodNumTv;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.pick_time_tv)
    TextView pickTimeTv;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Built in initParms with a comma after every id, so the ids "a" and "b" give "a,b,". The
     * trailing comma is kept, and the string is sent as-is to the goods query.
     */
    private String goodsIds = "";
    /**
     * Cart entries passed in by the caller; after a successful order each one is deleted from the
     * local cart by its goods id. Stays null if the extra was absent.
     */
    private ArrayList<YxGoodsSaveBean> shopCarGoodsBeen;
    private CommonAdapter<YxGoodsListBean> commonAdapter;
    /**
     * Rows shown in the list and sent as goodsList. The server list replaces this whole list, and
     * the adapter is given the new list too.
     */
    private List<YxGoodsListBean> commitBeans = new ArrayList<>();
    /**
     * Maps goods id to the quantity string from the cart. It is the only source of quantities for
     * the prices and for each row, and a duplicate id keeps the last entry's number.
     */
    private Map<String, String> goodsIdNumMap = new HashMap<>();
    /**
     * addressId is the chosen pickup point id; while it is empty, pay is refused. orderAmount is
     * the formatted discounted total set by goodsNumAndAmount and sent as totalAmount.
     */
    private String addressId, orderAmount;
    private String pickName = "";
    private String pickPhone = "";
    /**
     * Consignee name and phone sent with the order, set from preferences or from the edit dialog.
     * serviceRemark stays null until a remark is entered.
     */
    private String cneeName, cneeTel, serviceRemark;
    /**
     * Filled only by the default pickup point query and passed to the confirmation dialog;
     * changing the point does not update them.
     */
    private String distance, picktime;

    @Override
    public void initParms(Bundle parms) {
        //接收传过来的值
        shopCarGoodsBeen = (ArrayList<YxGoodsSaveBean>) parms.getSerializable("yxGoodsBeen");
        // A missing or empty cart leaves goodsIds empty and the map empty, so the goods query is
        // still sent, with an empty id string.
        if (shopCarGoodsBeen != null && shopCarGoodsBeen.size() != 0) {
            for (int i = 0; i < shopCarGoodsBeen.size(); i++) {
                goodsIdNumMap.put(shopCarGoodsBeen.get(i).getGoodsId(), shopCarGoodsBeen.get(i).getNum());
                goodsIds += (shopCarGoodsBeen.get(i).getGoodsId() + ",");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.act_youxuan_commit_order;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        titleTv.setText("确认订单");
        backIv.setOnClickListener(this);
        remarksTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        changeTv.setOnClickListener(this);

        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        goodsListRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        // The adapter shares commitBeans at first, but the query result later gives it a new list
        // through setDatas.
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuan_good, commitBeans) {
            @Override
            public void convert(ViewHolder holder, final YxGoodsListBean bean) {
                RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.goods_img);
                TextView oldPrice = (TextView) holder.getView(R.id.old_price_tv);
                holder.setText(R.id.name_tv, bean.getGoodsName());
                // A seckill flag of "1" shows the seckill price; any other value, null included,
                // shows the normal price.
                if ("1".equals(bean.getIsSeckill())){//秒杀
                    holder.setText(R.id.price_tv, bean.getSeckillPrice());
                }else {//非秒杀
                    holder.setText(R.id.price_tv, bean.getPrice());
                }
                oldPrice.setText("¥" + bean.getOriginalPrice());
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Tools.loadRoundImg(mContext, bean.getGoodsImg(), imageView);
                // The cart quantity is written into the bean when its row is bound. This quantity
                // is what goodsList carries for that row when the order is posted.
                bean.setQuantity(goodsIdNumMap.get(bean.getGoodsId()));
                holder.setText(R.id.num_tv, "共" + bean.getQuantity() + "件");
            }
        };
        goodsListRv.setAdapter(commonAdapter);

        // Restores the last saved pickup person. If the name is empty, the label keeps its layout
        // text and cneeName and cneeTel stay null.
        pickName = (String) SPreUtils.getParam(getApplicationContext(), "pickname", "");
        pickPhone = (String) SPreUtils.getParam(getApplicationContext(), "pickphone", "");
        if (!TextUtils.isEmpty(pickName)) {
            pickNameTv.setText(pickName + "," + pickPhone);
            cneeName = pickName;
            cneeTel = pickPhone;
        }
        // Must run after the adapter is set, because the success callback hands the result to
        // commonAdapter.
        queryGoodsByIds(goodsIds);
    }

    /**
     * 根据id查询商品信息
     */
    private void queryGoodsByIds(String goodId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsIds", goodId);
        OkHttpUtils.getInstance().doPost("http://read.backend.example/xtwl_read_interface/cmd/", "goods", "checkYXCartGoods", params, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String data) {
                YouXuanGoodResultBean kGoodItemBean = JSON.parseObject(data, YouXuanGoodResultBean.class);
                // A null result leaves the list and the totals untouched; the fail callbacks only
                // show a toast.
                if (kGoodItemBean.getResult() != null) {
                    commitBeans = kGoodItemBean.getResult().getList();
                    commonAdapter.setDatas(commitBeans);
                    commonAdapter.notifyDataSetChanged();
                    // Both calls read the new commitBeans: the first stores each row's subtotal
                    // and the second fills the summary labels and orderAmount.
                    setGoodsAmount();
                    goodsNumAndAmount();
                }
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
            }

            @Override
            public void end() {
            }

            @Override
            public void logout() {
            }
        });
    }

    /**
     * 计算小计金额
     */
    private void setGoodsAmount() {
        for (int i = 0; i < commitBeans.size(); i++) {
            YxGoodsListBean yxGoodsListBean = commitBeans.get(i);
            // A goods id with no cart entry counts as quantity 0, so its subtotal becomes "0".
            String num = goodsIdNumMap.get(yxGoodsListBean.getGoodsId());
            int goodsNum = 0;
            if (!TextUtils.isEmpty(num)) {
                goodsNum = Integer.valueOf(num);
            }
            float goodsAmount = 0.00f;
            if ("1".equals(yxGoodsListBean.getIsSeckill())) {
                // Float.valueOf throws if the price string is null or not numeric, and that stops
                // the loop for the rest of the rows.
                goodsAmount = Float.valueOf(yxGoodsListBean.getSeckillPrice()) * goodsNum;
            } else {
                goodsAmount = Float.valueOf(yxGoodsListBean.getPrice()) * goodsNum;
            }
            // "#.##" rounds half up to at most two decimals and drops trailing zeros. For example,
            // price 12.5 times 3 gives "37.5", and 10.0 gives "10".
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            yxGoodsListBean.setGoodsAmount(df.format(goodsAmount));
        }
    }

    /**
     * 计算商品数量和总金额
     */
    private void goodsNumAndAmount() {
        float goodTotalAmount = 0.00f;
        float amount = 0.00f;
        int totalNum = 0;
        int num = 0;
        for (int i = 0; i < commitBeans.size(); i++) {
            YxGoodsListBean yxGoodsListBean = commitBeans.get(i);
            // Only goods found in the cart add to totalNum; a missing entry resets num to 0, so
            // that row adds nothing to either sum.
            if (!TextUtils.isEmpty(goodsIdNumMap.get(yxGoodsListBean.getGoodsId()))) {
                num = Integer.valueOf(goodsIdNumMap.get(yxGoodsListBean.getGoodsId()));
                totalNum += num;
            } else {
                num = 0;
            }
            float price = 0.00f;
            if ("1".equals(yxGoodsListBean.getIsSeckill())) {
                price = Float.valueOf(yxGoodsListBean.getSeckillPrice());
            } else {
                price = Float.valueOf(yxGoodsListBean.getPrice());
            }
            float originalPrice = Float.valueOf(yxGoodsListBean.getOriginalPrice());
            // amount sums the paid price times quantity and goodTotalAmount sums the original
            // price times quantity. Example: A at original 20, price 15, quantity 2, and B at
            // original 10, seckill 8, quantity 1 give 50 and 38.
            amount += price * num;
            goodTotalAmount += originalPrice * num;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        goodTotalPrice.setText("￥" + df.format(goodTotalAmount));
        totalPriceTv.setText("￥" + df.format(amount));
        goodNumTv.setText("共" + totalNum + "件");
        // Taken from the unrounded float sums and formatted on its own. In the example 50 minus 38
        // shows as "-￥12", with a total of "￥38" and "共3件".
        String discount = df.format(goodTotalAmount - amount);//折扣计算
        // Keeps the same two-decimal string that is shown, so the submitted total matches the
        // label.
        orderAmount = df.format(amount);
        discountPrice.setText("-￥" + discount);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs alongside the goods query started in initView, and each query fills its own labels.
        queryPickPoint();
    }

    /**
     * 根据经纬度查询默认提货点
     */
    private void queryPickPoint() {
        HashMap<String, String> params = new HashMap<>();
        // Without a known location no coordinates are sent, and the server decides which point, if
        // any, is returned.
        if (ContactUtils.baseLocation != null) {
            params.put("userLongitude", String.valueOf(ContactUtils.baseLocation.getLongitude()));
            params.put("userLatitude", String.valueOf(ContactUtils.baseLocation.getLatitude()));
        }
        OkHttpUtils.getInstance().doPost("http://read.backend.example/xtwl_read_interface/cmd/", "home", "queryYXHomeApp", params, new OkHttpListener() {
            @Override
            public void start() {
            }

            @Override
            public void success(String data) {
                YxHomeResult result = JSON.parseObject(data, YxHomeResult.class);
                // With no nearby point, addressId stays as it was, so pay keeps asking for an
                // address until one is chosen.
                if (result.getResult() == null || result.getResult().getPickupInfo() == null) {
                    return;//附近没有提货点
                }
                pickAddressTv.setText(result.getResult().getPickupInfo().getShopAddress());
                pickPlaceTv.setText(result.getResult().getPickupInfo().getShopName());
                pickTimeTv.setText(result.getResult().getPickupInfo().getCanPickTime());
                // This id is the one submitted as addressId, while distance and picktime only feed
                // the confirmation dialog.
                addressId = result.getResult().getPickupInfo().getPoindId();
                distance = result.getResult().getPickupInfo().getDistance();
                picktime = result.getResult().getPickupInfo().getCanPickTime();
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
            }

            @Override
            public void end() {
            }

            @Override
            public void logout() {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.remarks_tv:
                showRemarkDialog();
                break;
            case R.id.pay_tv:
                //确定支付
                if (TextUtils.isEmpty(pickNameTv.getText().toString())) {
                    toast("请填写提货人信息!");
                } else if (TextUtils.isEmpty(addressId)) {
                    toast("请选择提货地址!");
                } else {
                    showCommitDialog();//提交弹窗
                }
                break;
            case R.id.edit_tv:
                //编辑提货人信息
                editPickDialog();
                break;
            case R.id.change_tv:
                //切换提货地址优选
                startActivityForResult(ChangePlaceAct.class, 9);
                break;
        }
    }

    /**
     * 创建提交弹窗
     */
    private void showCommitDialog() {
        // Built from the point labels as currently shown, plus distance and picktime from the
        // default point query.
        CommitOrderDialog commitOrderDialog = new CommitOrderDialog(YouXuanCommitOrderAct.this, pickPlaceTv.getText().toString(), distance,
                pickAddressTv.getText().toString(), picktime);
        commitOrderDialog.setListener(new CommitOrderDialog.OnReturnMessageListener() {
            @Override
            public void onReturn() {
                //提交订单
                submitOrder();
            }

            @Override
            public void onChange() {
                //切换地址
                startActivityForResult(ChangePlaceAct.class, 9);
            }
        });
        commitOrderDialog.show();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("addressId", addressId);//提货点ID
        params.put("cneeName", cneeName);//提货人
        params.put("cneeTel", cneeTel);//手机号
        // The total worked out on this device from the local prices and cart quantities.
        params.put("totalAmount", orderAmount);//订单金额
        params.put("freight", "0");//运费
        params.put("dispatchMode", "2");//配送方式
        params.put("orderPort", "5");//订单来源
        params.put("phoneImei", Tools.getDeviceId(this));
        params.put("serviceRemark", serviceRemark);
        // The bean list itself goes into the payload, so the map holds objects and is sent with
        // doPostWithObject.
        params.put("goodsList", commitBeans);//商品列表
        OkHttpUtils.getInstance().doPostWithObject("http://write.backend.example/xtwl_write_interface/cmd/", "yxOrder", "newOrderByYx", params, new OkHttpListener() {
            @Override
            public void start() {
                // Paired with hideLoading in end, which closes the loading view.
                showLoading();
            }

            @Override
            public void success(String data) {
                KCommitResultBean result = JSON.parseObject(data, KCommitResultBean.class);
                // A null parse result does nothing, so no toast is shown.
                if (result != null) {
                    if ("0".equals(result.resultcode)) {
                        //订单提交成功，清空购物车商品
                        for (YxGoodsSaveBean shopCarGoodsBean : shopCarGoodsBeen) {
                            // Every passed-in cart entry is deleted by goods id, not only the
                            // goods the server returned.
                            MainTabAct.dbTools.delYouCartGoods(shopCarGoodsBean.getGoodsId(),0);
                        }
                        //刷新优选数量
                        EventBus.getDefault().post(new RefreshYouxuanMainList());
                        String orderid = result.result.orderId;
                        String orderCode = result.result.orderCode;
                        Bundle mBundle = new Bundle();
                        mBundle.putString("orderId", orderid);
                        mBundle.putString("orderCode", orderCode);
                        // Opens the pay screen with the new order id and code and closes this
                        // screen, so back does not return here.
                        startActivityFinishThis(YouxuanPayAct.class, mBundle);
                    } else if ("1002".equals(result.resultcode)) {
                        //配送费变化的弹窗提醒
                        showCommitDialog("优选配送费价格发生变化", new NoticeDialog.DialogBtnClickListener() {
                            @Override
                            public void sureBtn() {
                                finish();
                            }

                            @Override
                            public void cancelBtn() {
                            }
                        });
                    } else {
                        // Any other result code shows the server's description.
                        toast(result.resultdesc);
                    }
                }
            }

            @Override
            public void fail(String code, String msg) {
                toast(msg);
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

    /**
     * 提货人信息编辑弹窗
     */
    private void editPickDialog() {
        // Pre-filled with the current consignee, which may be null if none was saved.
        EditPickDialog editPickDialog = new EditPickDialog(YouXuanCommitOrderAct.this, cneeName, cneeTel);
        editPickDialog.setListener(new EditPickDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String name, String phone) {
                pickNameTv.setText(name + "," + phone);
                cneeName = name;
                cneeTel = phone;
                // Saved so that initView restores this person the next time the screen opens.
                SPreUtils.setParam(getApplicationContext(), "pickname", name);
                SPreUtils.setParam(getApplicationContext(), "pickphone", phone);
            }

            @Override
            public void giveTip() {
                toast("请填写提货人和手机号");
            }
        });
        editPickDialog.show();
    }

    /**
     * 备注弹窗
     */
    private void showRemarkDialog() {
        // Passes the label's current text, so the dialog starts with the last remark or with the
        // layout text.
        RemarkDialog remarkDialog = new RemarkDialog(YouXuanCommitOrderAct.this, remarksTv.getText().toString());
        remarkDialog.setListener(new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String message) {
                remarksTv.setText(message);
                // The remark is kept both in the label and in serviceRemark; only serviceRemark is
                // submitted.
                serviceRemark = message;
            }
        });
        remarkDialog.show();
    }

    /**
     * 接收切换提货地址的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that comes back with result code 9 and data is treated as a pickup point
        // choice.
        if (resultCode == 9 && data != null) {
            Bundle extras = data.getExtras();
            // Assumes the extras contain a point bean under "addressItemBean"; distance and
            // picktime are not updated.
            RecommentPointResultBean.ResultBean.ListBean addressBean = (RecommentPointResultBean.ResultBean.ListBean) extras.getSerializable("addressItemBean");
            pickAddressTv.setText(addressBean.getAddress());
            pickPlaceTv.setText(addressBean.getName());
            addressId = addressBean.getPickupPointId();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static selection from the search screen takes over the point on every resume.
        // Android delivers onActivityResult before onResume, so when this selection is set it wins
        // over a point just returned from the change screen.
        if (SearchShopAct.choosePointAddressBean != null &&!TextUtils.isEmpty(SearchShopAct.choosePointAddressBean.getPickupPointId())){
            pickAddressTv.setText(SearchShopAct.choosePointAddressBean.getAddress());
            pickPlaceTv.setText(SearchShopAct.choosePointAddressBean.getName());
            addressId = SearchShopAct.choosePointAddressBean.getPickupPointId();
        }
    }
}
