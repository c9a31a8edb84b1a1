/*
 * Builds an order-confirmation screen for goods picked in a cart: it reads cart entries, freight
 * and a freight rule from the launch bundle, shows the delivery address, prices the goods and
 * submits the order. Control runs doBusiness, then yxPickupInfo, then queryGoodsByIds, so the
 * goods list is requested only after the pickup-info call succeeds. Quantities come from
 * goodsIdNumMap, which initParms fills and which the adapter and both pricing methods read.
 * getFreight picks a freight amount from freightRule by distance, for the first address or one
 * returned from the address list, and refreshes the totals. A successful submit removes the goods
 * from the local cart and opens the payment screen.
 */
package com.norsalia.users.activitys.youxuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.activitys.AddressListAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.adapters.CommonAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.KCommitResultBean;
import com.norsalia.users.beans.PickupResultBean;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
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

public class WYouxuanCommitAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.title_fg)
    View titleFg;
    @BindView(R.id.pick_time_tv)
    TextView pickTimeTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.good_num_tv)
    TextView goodNumTv;
    @BindView(R.id.goods_list_rv)
    RecyclerView goodsListRv;
    @BindView(R.id.good_total_price)
    TextView goodTotalPrice;
    @BindView(R.id.freight_tv)
    TextView freightTv;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    @BindView(R.id.discount_price)
    TextView discountPrice;
    @BindView(R.id.remarks_layout)
    LinearLayout remarksLayout;
    @BindView(R.id.choose_address_bt)
    Button chooseAddressBt;
    @BindView(R.id.address_main_layout)
    LinearLayout addressMainLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;


    /**
     * Maps goods id to the cart quantity as a string; a repeated goods id keeps the quantity of
     * its last cart entry, because put overwrites.
     */
    private Map<String, String> goodsIdNumMap = new HashMap<>();
    /**
     * Comma-joined goods ids with a trailing comma, e.g. ids 12 and 34 give "12,34,"; stays empty
     * when the cart list is null or empty.
     */
    private String goodsIds = "";
    /**
     * Replaced as a whole by the checkYXCartGoods response; the same list, after setGoodsAmount
     * has priced it, is sent as goodsList on submit.
     */
    private List<YxGoodsListBean> commitBeans = new ArrayList<>();
    private CommonAdapter<YxGoodsListBean> commonAdapter;
    /**
     * Starts as the address shared through MainTabAct and is replaced only by getFreight, and only
     * when the new address is within delivery range.
     */
    AddressItemBean address = null;
    private String addressId;
    private String picktime;
    private String serviceRemark;
    private String cneeName;
    private String cneeTel;
    /**
     * Starts from the bundle and is overwritten by getFreight; goodsNumAndAmount parses it as a
     * double, so it must hold a number.
     */
    private String freight;
    private String distance;
    /**
     * Sale total of the goods plus freight, formatted by goodsNumAndAmount, and sent as
     * totalAmount.
     */
    private String orderAmount;
    private ArrayList<YxGoodsSaveBean> shopCarGoodsBeen;
    /**
     * Semicolon-separated "section,freight" pairs with sections in kilometres; the last pair's
     * section acts as the delivery limit.
     */
    private String freightRule;

    @Override
    public void initParms(Bundle parms) {
        freight = parms.getString("freight");
        freightRule = parms.getString("freightRule");
        // This local hides the distance field, which this method leaves unchanged; the value is
        // only written onto the address.
        String distance = parms.getString("distance");
        // setDistance below changes this shared address object itself, not a copy.
        address = MainTabAct.mWaimaiChoosedAddress;
        if (address != null) {
            address.setDistance(distance);
        }
        shopCarGoodsBeen = (ArrayList<YxGoodsSaveBean>) parms.getSerializable("yxGoodsBeen");
        if (shopCarGoodsBeen != null && shopCarGoodsBeen.size() != 0) {
            for (int i = 0; i < shopCarGoodsBeen.size(); i++) {
                // The quantity stays a string here and is parsed with Integer.valueOf wherever a
                // count is needed.
                goodsIdNumMap.put(shopCarGoodsBeen.get(i).getGoodsId(), shopCarGoodsBeen.get(i).getNum());
                //拼接checkYXCartGoods接口所需的商品id
                goodsIds += shopCarGoodsBeen.get(i).getGoodsId() + ",";
            }
        }

    }

    @Override
    public void initView(View mainView) {
        setWhiteBar();
        titleTv.setText("确认订单");
        // Only these five views get this activity as click listener here.
        backIv.setOnClickListener(this);
        remarksTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        addressMainLayout.setOnClickListener(this);
        chooseAddressBt.setOnClickListener(this);

        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        goodsListRv.addItemDecoration(new ItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(mContext, R.color.color_ededed), 1));
        // The adapter starts on the empty commitBeans and gets real data only through setDatas in
        // queryGoodsByIds.
        commonAdapter = new CommonAdapter<YxGoodsListBean>(mContext, R.layout.item_youxuan_good, commitBeans) {
            @Override
            public void convert(ViewHolder holder, YxGoodsListBean bean) {
                RoundedImageView goodsImg = (RoundedImageView) holder.getView(R.id.goods_img);
                TextView oldPriceTv = (TextView) holder.getView(R.id.old_price_tv);

                holder.setText(R.id.name_tv, bean.getGoodsName());
                // Same seckill rule as in the pricing methods: flag "1" shows the seckill price,
                // any other value the regular price.
                if ("1".equals(bean.getIsSeckill())) {//秒杀
                    holder.setText(R.id.price_tv, bean.getSeckillPrice());
                } else {
                    holder.setText(R.id.price_tv, bean.getPrice());
                }

                oldPriceTv.setText("¥" + bean.getOriginalPrice());
                // setFlags replaces every paint flag with strike-through alone, rather than adding
                // it to the current flags.
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Tools.loadRoundImg(mContext, bean.getGoodsImg(), goodsImg);
                //商品数量从map里读取后再设置回bean
                bean.setQuantity(goodsIdNumMap.get(bean.getGoodsId()));
                holder.setText(R.id.num_tv, "共" + bean.getQuantity() + "件");
            }
        };
        goodsListRv.setAdapter(commonAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only an address with a non-empty id is shown; otherwise the text fields are cleared and
        // the choose-address button keeps its layout visibility.
        if (address != null && address.getAddressId() != null && !TextUtils.isEmpty(address.getAddressId())) {
            chooseAddressBt.setVisibility(View.GONE);
            addressMainLayout.setVisibility(View.VISIBLE);

            // No separator is inserted: lbsName "Park Road" with houseNum "5B" shows "Park
            // Road5B".
            String add = address.getLbsName() + (!TextUtils.isEmpty(address.getHouseNum()) ? address.getHouseNum() : "");
            addressTv.setText(add);
            String name = address.getName();
            // Sex "1" or "2" adds a title suffix; any other value leaves the name as it is.
            if ("1".equals(address.getSex())) {
                name += "（先生）";
            } else if ("2".equals(address.getSex())) {
                name += "（女士）";
            }
            nameTv.setText(name);
            telTv.setText(address.getPhone());

            // Recomputes freight from the rule with the stored distance, which can replace the
            // freight passed in the bundle.
            getFreight(address.getDistance(), address);
        } else {
            addressTv.setText("");
            nameTv.setText("");
            telTv.setText("");
        }
        // Runs whether or not an address exists; it starts the chain that loads the goods.
        yxPickupInfo();
    }

    /**
     * On success the new list reaches the adapter, then setGoodsAmount runs before
     * goodsNumAndAmount, so getPrice already holds the seckill price for seckill goods when totals
     * are summed. A null result leaves list and totals unchanged; errors only show a toast.
     */
    private void queryGoodsByIds(String goodsIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsIds", goodsIds);
        OkHttpUtils.getInstance().doPost("http://read.mall.example/xtwl_read_interface/cmd/", "goods", "checkYXCartGoods", params, new OkHttpListener() {
            @Override
            public void success(String result) {
                YouXuanGoodResultBean bean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                if (bean.getResult() != null) {
                    commitBeans = bean.getResult().getList();
                    commonAdapter.setDatas(commitBeans);
                    commonAdapter.notifyDataSetChanged();

                    setGoodsAmount();

                    goodsNumAndAmount();


                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
            }

            @Override
            public void start() {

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
     * Sends an empty parameter map; on fail or connectFail only a toast appears and the goods
     * query is never made, so the list stays empty.
     */
    private void yxPickupInfo() {
        final HashMap<String, String> params = new HashMap<>();

        OkHttpUtils.getInstance().doPost("http://read.mall.example/xtwl_read_interface/cmd/", "goods", "yxPickupInfo", params, new OkHttpListener() {
            @Override
            public void success(String result) {
                PickupResultBean bean = JSON.parseObject(result, PickupResultBean.class);
                if (bean.getResult() != null) {
                    pickTimeTv.setText(bean.getResult().getCanDeliveryTime());
                    freightTv.setText("￥" + freight);
                }
                // Called even when result is null, so the goods load after any successful
                // response.
                queryGoodsByIds(goodsIds);
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
            }

            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void logout() {

            }
        });
    }

    //给bean设置商品总价和单价
    private void setGoodsAmount() {
        // For each goods, amount = count × unit price rounded HALF_UP to at most two decimals,
        // e.g. count 3 at "2.5" gives "7.5"; a goods id missing from the map counts as 0.
        for (int i = 0; i < commitBeans.size(); i++) {
            YxGoodsListBean bean = commitBeans.get(i);
            String num = goodsIdNumMap.get(bean.getGoodsId());
            int count = 0;
            if (!TextUtils.isEmpty(num)) {
                count = Integer.valueOf(num);
            }
            float goodsPrice = 0;
            if ("1".equals(bean.getIsSeckill())) {//秒杀
                goodsPrice = Float.valueOf(bean.getSeckillPrice());
            } else {
                goodsPrice = Float.valueOf(bean.getPrice());
            }
            float goodsAmount = count * goodsPrice;
            // "#.##" drops trailing zeros, so 7.50 formats as "7.5" and 8.0 as "8".
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            bean.setGoodsAmount(df.format(goodsAmount) + "");
            // Overwrites price with the unit price actually charged, so a seckill goods now
            // carries its seckill price in price too.
            bean.setPrice(goodsPrice + "");
        }
    }

    /**
     * Sums quantity, sale price × count and original price × count over the goods. Example: qty 2
     * at 3 (original 4) plus seckill qty 1 at 5 (original 8) with freight "2" gives 3 items, goods
     * total "16", discount "-￥5" and order total "13".
     */
    private void goodsNumAndAmount() {
        float numAmount = 0;
        float mPrice=0;
        int mNum = 0;
        for (int i = 0; i < commitBeans.size(); i++) {
            YxGoodsListBean bean = commitBeans.get(i);
            String num = goodsIdNumMap.get(bean.getGoodsId());
            int count = 0;
            if (!TextUtils.isEmpty(num)) {
                count = Integer.valueOf(num);
                // Counted before the price check, so a goods skipped by the continue below still
                // adds to the item count but not to any amount.
                mNum += count;
            }

            float goodsPrice = 0;
            float originalPrice = 0;
            if ("1".equals(bean.getIsSeckill())) {//秒杀
                goodsPrice = Float.valueOf(bean.getSeckillPrice());
                originalPrice = Float.valueOf(bean.getOriginalPrice());
            } else if (!TextUtils.isEmpty(bean.getPrice())) {
                goodsPrice = Float.valueOf(bean.getPrice());
                originalPrice = Float.valueOf(bean.getOriginalPrice());
            } else {
                continue;
            }

            mPrice+=goodsPrice *count;
            numAmount += originalPrice * count;
        }

        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        // The goods total shows the original-price sum; the sale-price sum appears only inside the
        // order total.
        goodTotalPrice.setText("￥" + df.format(numAmount));
        goodNumTv.setText("共" + mNum + "件");


        // The discount is original-price sum minus sale-price sum.
        String numAmountStr = df.format(numAmount-mPrice);
        discountPrice.setText("-￥" + numAmountStr);

        // Freight is added in double precision, then narrowed back to float before formatting.
        float orderAmount_float = (float) (mPrice + Double.valueOf(freight));
        orderAmount = df.format(orderAmount_float);
        totalPriceTv.setText("￥" + df.format(orderAmount_float));
    }

    /**
     * Opens prefilled with the current remark text; the returned text is both shown and kept in
     * serviceRemark, which submitOrder sends.
     */
    private void showRemarkDialog() {

        RemarkDialog dialog = new RemarkDialog(this, remarksTv.getText().toString());
        dialog.setListener(new RemarkDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String message) {
                remarksTv.setText(message);
                serviceRemark = message;
            }
        });
        dialog.show();
    }

    /**
     * Stores the entered name and phone in fields and in SPreUtils under "pickname" and
     * "pickphone"; submitOrder takes the consignee from address and telTv instead.
     */
    private void editPickDialog() {
        EditPickDialog dialog = new EditPickDialog(this, cneeName, cneeTel);
        dialog.setListener(new EditPickDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String name, String phone) {
                cneeName = name;
                cneeTel = phone;
                SPreUtils.setParam(getApplicationContext(), "pickname", name);
                SPreUtils.setParam(getApplicationContext(), "pickphone", phone);
            }

            @Override
            public void giveTip() {
                toast("请填写提货人和手机号");
            }
        });
        dialog.show();
    }

    /**
     * Confirm submits the order; change opens ChangePlaceAct with request code 9, which
     * onActivityResult does not handle in its switch.
     */
    private void showCommitDialog() {
        CommitOrderDialog dialog = new CommitOrderDialog(this, nameTv.getText().toString(), distance, addressTv.getText().toString(), picktime);
        dialog.setListener(new CommitOrderDialog.OnReturnMessageListener() {
            @Override
            public void onReturn() {
                submitOrder();
            }

            @Override
            public void onChange() {
                startActivityForResult(ChangePlaceAct.class, 9);
            }
        });
        dialog.show();
    }

    /**
     * Posts the order with the priced goods list as an object body, showing loading between start
     * and end. Result "0" clears the cart goods and opens payment; "1002" shows a freight-change
     * notice whose confirm closes this screen; any other code is shown as a toast.
     */
    private void submitOrder() {
        final Map<String, Object> params = new HashMap<>();

        // The pay_tv path checks for an address with an id before calling this.
        params.put("addressId", address.getAddressId());
        params.put("cneeName", address.getName());
        // The phone comes from telTv, which mirrors the phone of the current address.
        params.put("cneeTel", telTv.getText().toString());
        params.put("totalAmount", orderAmount);
        params.put("freight", freight);
        params.put("dispatchMode", "1");
        params.put("orderPort", "5");
        params.put("phoneImei", Tools.getDeviceId(this));
        params.put("serviceRemark", serviceRemark);
        params.put("goodsList", commitBeans);


        OkHttpUtils.getInstance().doPostWithObject("http://write.mall.example/xtwl_write_interface/cmd/", "yxOrder", "newOrderByYx", params, new OkHttpListener() {
            @Override
            public void success(String result) {
                KCommitResultBean bean = JSON.parseObject(result, KCommitResultBean.class);
                if (bean != null) {
                    String resultcode = bean.resultcode;
                    if ("0".equals(resultcode)) {
                        // Removes the goods by the ids of the original cart entries, not the ids
                        // in the server-returned list.
                        for (YxGoodsSaveBean saveBean : shopCarGoodsBeen) {
                            MainTabAct.dbTools.delYouCartGoods(saveBean.getGoodsId(), 1);
                        }
                        shopCarGoodsBeen.clear();
                        String orderId = bean.result.orderId;
                        String orderCode = bean.result.orderCode;
                        Bundle parms = new Bundle();
                        parms.putString("orderId", orderId);
                        parms.putString("orderCode", orderCode);
                        // Passes orderId and orderCode to the payment screen and finishes this
                        // one, so back does not return to the submitted order.
                        startActivityFinishThis(YouxuanPayAct.class, parms);
                    } else if ("1002".equals(resultcode)) {
                        // This is the inherited two-argument dialog with a title and listener, not
                        // the no-argument method of this class.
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
                        toast(bean.resultcode);
                    }
                }
            }

            @Override
            public void fail(String errorCode, String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void connectFail(String error) {
                toast(error);
            }

            @Override
            public void start() {
                showLoading();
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
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.change_tv:
                startActivityForResult(ChangePlaceAct.class, 9);
                break;
            case R.id.edit_tv:
                editPickDialog();
                break;
            case R.id.remarks_tv:
                showRemarkDialog();
                break;
            case R.id.pay_tv:
                // Submitting requires an address with a non-empty id; otherwise only a toast
                // appears.
                if (address != null && !TextUtils.isEmpty(address.getAddressId())) {
                    submitOrder();
                } else {
                    toast("请选择配送地址!");
                }
                break;
            case R.id.choose_address_bt:
            case R.id.address_main_layout:
                // The address list opens only with an active connection; it gets type 6 and, when
                // an address exists, its id, and replies under REQUEST_CHOOSE_ADDRESS.
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    toast(R.string.bad_network);
                } else {
                    Bundle parms = new Bundle();
                    parms.putInt("type", 6);
                    if(address!=null){
                        parms.putString("addressId", address.getAddressId());
                    }
                    startActivityForResult(AddressListAct.class, parms, REQUEST_CHOOSE_ADDRESS);
                }
                break;
            default:
                break;
        }
    }

    private final int REQUEST_CHOOSE_ADDRESS = 1;

    /**
     * Only result code 7 with an "addressModel" extra is used; a model without an address id is
     * ignored, and getFreight decides whether the address is accepted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_ADDRESS:
                if (7 == resultCode) {
                    Bundle parms = data.getExtras();
                    if (parms != null) {
                        AddressItemBean model = (AddressItemBean) parms.getSerializable("addressModel");
                        // 过滤掉没有地址id的地址
                        if (null != model && !TextUtils.isEmpty(model.getAddressId())) {
                            getFreight(model.getDistance(), model);
                        }
                    }
                }
        }
    }

    /**
     * Example: rule "3,5;5,8" gives sections [3,5] and freights [5,8], with distance in metres
     * against section × 1000. Distance 4000 picks freight "8", 2000 picks "5", an empty distance
     * picks index 0, and 6000 only shows the out-of-range toast, leaving address and freight
     * unchanged.
     */
    private void getFreight(String distance, AddressItemBean address) {
        List<String> sections = new ArrayList<>();
        List<String> freights = new ArrayList<>();
        String[] sectionAll = freightRule.split(";");
        for (String str : sectionAll) {
            // Each segment needs a comma; a segment without one throws
            // ArrayIndexOutOfBoundsException when index 1 is read.
            String[] freightStr = str.split(",");
            sections.add(freightStr[0]);
            freights.add(freightStr[1]);
        }
        //距离为空或在配送范围内
        if (TextUtils.isEmpty(distance)
                || (Double.parseDouble(distance) <=(Double.parseDouble(sections.get(sections.size() - 1)) * 1000))
                ) {
            int index = 0;
            if (!TextUtils.isEmpty(distance)) {
                // Scanning downward and overwriting index leaves the lowest i whose section × 1000
                // exceeds the distance.
                for (int i = sections.size() - 1; i >= 0; i--) {
                    String start = sections.get(i);
                    double startD = Double.parseDouble(start);
                    double distanceD = Double.parseDouble(distance);
                    if (startD * 1000 > distanceD) {
                        index = i;
                    }
                }
            }
            // The new address is adopted only inside the range branch, so an out-of-range choice
            // keeps the previous address.
            this.address = address;
            chooseAddressBt.setVisibility(View.GONE);
            addressMainLayout.setVisibility(View.VISIBLE);

            String add = this.address.getLbsName() + (TextUtils.isEmpty(this.address.getHouseNum()) ? "" : this.address.getHouseNum());
            addressTv.setText(add);
            String name = this.address.getName();
            if ("1".equals(this.address.getSex())) {
                name += "（先生）";
            } else if ("2".equals(this.address.getSex())) {
                name += "（女士）";
            }
            nameTv.setText(name);
            telTv.setText(this.address.getPhone());

            freight = freights.get(index);
            freightTv.setText("￥" + freight);
            // Before the goods arrive commitBeans is empty, so the totals show zero goods and the
            // order total equals the freight.
            goodsNumAndAmount();
        } else {
            toast("该地址不在配送范围内");
        }
    }

    @Override
    public int getLayout() {
        // Layout resource for this screen, returned to BaseActivity.
        return R.layout.act_yx_commit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so the views must already be in the content view by
        // then.
        ButterKnife.bind(this);
    }
}
