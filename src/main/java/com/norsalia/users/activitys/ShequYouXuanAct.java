/*
 * Hosts the main, classify, cart and order fragments in one container, switched by the bottom
 * RadioGroup, and keeps a bottom cart bar with totals and a badge. Cart state lives in static
 * lists shared with other screens: getShopCartGoodsInDb reads local rows, queryGoodsByIds sends
 * their ids to the server, and the reply is split into sellable and invalid goods before
 * calCartGoodsPrice totals the checked ones. Events on the default EventBus (add, minus, delete,
 * check and tab changes) update these lists and the local DB, recompute totals and post refresh
 * events back. The cart and order tabs need a logged-in user key; otherwise a login screen opens
 * and onActivityResult returns to the requested tab.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CommitGoods;
import com.norsalia.users.beans.DeleteShopCarGoodsBean;
import com.norsalia.users.beans.DeleteShopCarShixiaoGoodsBean;
import com.norsalia.users.beans.FinishActEvent;
import com.norsalia.users.beans.RefreshJingXuanFragment;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.RefreshShopCarPrice;
import com.norsalia.users.beans.RefreshYouxuanMainList;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.ShopCarCheckStatusChanged;
import com.norsalia.users.beans.ShowFragmentWithPos;
import com.norsalia.users.beans.ShowZtdBean;
import com.norsalia.users.beans.YouXuanGoodResultBean;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.beans.YxHomeResult;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.fragments.youxuan.ClassifyFragment;
import com.norsalia.users.fragments.youxuan.ShequYouXuanMainFragment;
import com.norsalia.users.fragments.youxuan.ShequYouXuanOrdersFragment;
import com.norsalia.users.fragments.youxuan.YouxuanCartFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.CalculateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ShequYouXuanAct
 * 幸福优选主Activity-主页 分类 购物车 订单 Fragment的容器
 * 包含底层购物条
 * */
public class ShequYouXuanAct extends BaseActivity {
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.radio_main)
    RadioButton radioMain;
    @BindView(R.id.radio_classify)
    RadioButton radioClassify;
    @BindView(R.id.radio_shopcar)
    RadioButton radioShopcar;
    @BindView(R.id.radio_order)
    RadioButton radioOrder;
    ShequYouXuanMainFragment shequYouXuanMainFragment;
    ShequYouXuanOrdersFragment shequYouXuanOrdersFragment;
    ClassifyFragment youXuanClassifyFragment;
    YouxuanCartFragment youXuanShopcarFragment;

    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.hj_price_tv)
    TextView hjPriceTv;
    @BindView(R.id.js_price_tv)
    TextView jsPriceTv;
    @BindView(R.id.commit_tv)
    TextView commitTv;
    @BindView(R.id.shopcar_ll)
    LinearLayout shopcarLl;
    @BindView(R.id.cartnum_tv)
    TextView cartnumTv;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    /**
     * Rows read from the local cart table; the list object is replaced on each
     * getShopCartGoodsInDb call.
     */
    private ArrayList<YxGoodsSaveBean> goodsSaveBeen = new ArrayList<>();
    /**
     * Last goods list returned by the server for the cart ids, before splitting; static, so it
     * outlives this activity until onDestroy clears it.
     */
    public static List<YxGoodsListBean> allCartGoods = new ArrayList<>();
    /**
     * Goods that are for sale and in stock; this list drives the totals, the bar visibility, the
     * badge and commit.
     */
    public static List<YxGoodsListBean> shopCarGoods = new ArrayList<>();
    /**
     * Goods from the server reply that failed the sale or stock test; they are kept out of every
     * total.
     */
    public static List<YxGoodsListBean> shixiaoCarGoods = new ArrayList<>();
    /**
     * Maps goodsId to the quantity string stored locally; rebuilt from the DB on every read.
     */
    public static Map<String, String> goodsIdNumMap = new HashMap<>();
    /**
     * Tab position 0 to 3 set by showFragmentPos; the cart bar may only show for 0 and 1.
     */
    private int currentIndex = 0;

    /**
     * 自提点信息
     */
    public static YxHomeResult.ResultBean.PickupInfo pickupInfo;

    @Override
    public int getLayout() {
        return R.layout.act_youxuan_main1;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransBar(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void doBusiness(Context mContext) {
        shequYouXuanMainFragment = new ShequYouXuanMainFragment();
        shequYouXuanOrdersFragment = new ShequYouXuanOrdersFragment();
        youXuanClassifyFragment = new ClassifyFragment();
        youXuanShopcarFragment = new YouxuanCartFragment();
        // Fragments are listed in the same order as tab positions 0 to 3 used by showFragmentPos
        // and ShowFragmentWithPos.
        loadMultipleRootFragment(R.id.content_ll, 0, shequYouXuanMainFragment, youXuanClassifyFragment, youXuanShopcarFragment, shequYouXuanOrdersFragment);
        radioMain.setText("\u5e78\u798f\u4f18\u9009");
        // Checked before the listener is set below, so this does not run showFragmentPos.
        radioMain.setChecked(true);
        radioClassify.setText("\u5206\u7c7b"); //底部 文字
        radioShopcar.setText("\u8d2d\u7269\u8f66");
        radioOrder.setText("\u8ba2\u5355");
        commitTv.setOnClickListener(this);
        // Maps each radio id to a tab position; any id other than the first three falls to
        // position 3.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radio_main) {
                    showFragmentPos(0);
                } else if (checkedId == R.id.radio_classify) {
                    showFragmentPos(1);
                } else if (checkedId == R.id.radio_shopcar) {
                    showFragmentPos(2);
                } else {
                    showFragmentPos(3);
                }
            }
        });
        // Loads the stored cart at start so the bar, badge and cart list have data before any tab
        // is opened.
        getShopCartGoodsInDb();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 comes from the login opened for the order tab, 7 from the one for the cart tab;
        // the key is checked again because the user may leave the login screen without signing in.
        if (requestCode == 6) {
            if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                // Checking the button also runs the listener, which calls showFragmentPos for the
                // same tab.
                radioOrder.setChecked(true);
                showHideFragment(shequYouXuanOrdersFragment);
            }
        } else if (requestCode == 7) {//登录后回到购物车
            if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                radioShopcar.setChecked(true);
                showHideFragment(youXuanShopcarFragment);
            }
        }
    }

    @Subscribe
    public void doEvent(Object object) {
        if (object instanceof FinishActEvent) {
            finish();
        } else if (object instanceof ShowFragmentWithPos) { //切换radiogroup
            // Positions outside 0 to 3 do nothing; checking a button routes through the RadioGroup
            // listener to showFragmentPos.
            int pos = ((ShowFragmentWithPos) object).getPos();
            switch (pos) {
                case 0:
                    radioMain.setChecked(true);
                    break;
                case 1:
                    radioClassify.setChecked(true);
                    break;
                case 2:
                    radioShopcar.setChecked(true);
                    break;
                case 3:
                    radioOrder.setChecked(true);
                    break;
            }
        } else if (object instanceof RefreshShopCarPrice) { //刷新底部总价
            getShopCartGoodsInDb();
        } else if (object instanceof YxMinusClickBean) {
            YxGoodsListBean yxGoodsListBean = ((YxMinusClickBean) object).getYxGoodsListBean();
            // A count of zero removes the goods from the local table (type 0) and from the list;
            // list removal relies on the bean's equals.
            if (yxGoodsListBean.getCartNum() == 0) {
                MainTabAct.dbTools.delYouCartGoods(yxGoodsListBean.getGoodsId(), 0);
                shopCarGoods.remove(yxGoodsListBean);
            } else {
                //存在即更新
                for (YxGoodsListBean bean : shopCarGoods) {
                    if (bean.getGoodsId().equals(yxGoodsListBean.getGoodsId())) {
                        bean.setCartNum(yxGoodsListBean.getCartNum());
                    }
                }
                //更新本地购物车数据
                updateDb(yxGoodsListBean);
            }
            // After either branch the totals are recomputed, both lists are asked to redraw, then
            // the bar visibility is updated from the new list size.
            calCartGoodsPrice(shopCarGoods);
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
            isShowPriceLl();
        } else if (object instanceof YxAddClickBean) {
            YxGoodsListBean yxGoodsListBean = ((YxAddClickBean) object).getYxGoodsListBean();
            // contains relies on equals; when absent, the posted bean itself joins the list and
            // later edits to it show up here.
            if (shopCarGoods.contains(yxGoodsListBean)) {
                //存在即更新
                for (YxGoodsListBean bean : shopCarGoods) {
                    if (bean.getGoodsId().equals(yxGoodsListBean.getGoodsId())) {
                        bean.setCartNum(yxGoodsListBean.getCartNum());
                    }
                }
            } else {
                yxGoodsListBean.setCartNum(yxGoodsListBean.getCartNum());
                shopCarGoods.add(yxGoodsListBean);
            }

            //更新本地购物车数据
            updateDb(yxGoodsListBean);
            calCartGoodsPrice(shopCarGoods);
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
            isShowPriceLl();
        } else if (object instanceof ShopCarCheckStatusChanged) {  //购物车列表点击监听
            // A check change affects only which goods count toward totals, so no DB write or list
            // refresh is needed.
            calCartGoodsPrice(shopCarGoods);
        } else if (object instanceof DeleteShopCarGoodsBean) {
            DeleteShopCarGoodsBean deleteShopCarGoodsBean = (DeleteShopCarGoodsBean) object;
            List<YxGoodsListBean> yxGoodsListBeans = deleteShopCarGoodsBean.getYxGoodsListBean();
            // Each listed goods is removed from the local table and from shopCarGoods, then totals
            // and lists are refreshed once.
            for (YxGoodsListBean bean : yxGoodsListBeans) {
                MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 0);
                shopCarGoods.remove(bean);
            }
            calCartGoodsPrice(shopCarGoods);
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
        } else if (object instanceof DeleteShopCarShixiaoGoodsBean) {
            // Iterates over a copy because removing from shixiaoCarGoods while looping over it
            // would throw ConcurrentModificationException.
            for (YxGoodsListBean bean : new ArrayList<>(shixiaoCarGoods)) {
                MainTabAct.dbTools.delYouCartGoods(bean.getGoodsId(), 0);
                shixiaoCarGoods.remove(bean);
            }
            // Invalid goods are never in the totals, so no price recalculation follows.
            EventBus.getDefault().post(new RefreshShopCarList());
            EventBus.getDefault().post(new RefreshJingXuanFragment());
        } else if (object instanceof RefreshYouxuanMainList) {
            if (shequYouXuanMainFragment != null) {
                shequYouXuanMainFragment.refreshList();
            }
            // Re-reads the local cart so bar and badge match the refreshed main list.
            getShopCartGoodsInDb();
        } else if (object instanceof CommitGoods) {
            commit();
        } else if (object instanceof ChangeYouXuanTabEvent) {
            ChangeYouXuanTabEvent event = (ChangeYouXuanTabEvent) object;
            // Only indexes 1 and 2 are handled; other values change nothing.
            if (event.getIndex() == 1) {
                radioClassify.setChecked(true);
                showHideFragment(youXuanClassifyFragment);
            } else if (event.getIndex() == 2) {
                radioShopcar.setChecked(true);
                showHideFragment(youXuanShopcarFragment);
            }
        }
    }

    /**
     * Shows the fragment for a tab position and updates currentIndex and the bar; the cart and
     * order tabs first require a logged-in key.
     */
    private void showFragmentPos(int id) {
        switch (id) {
            case 0:
                currentIndex = 0;
                isShowPriceLl();
                showHideFragment(shequYouXuanMainFragment);
                break;
            case 1:
                currentIndex = 1;
                isShowPriceLl();
                showHideFragment(youXuanClassifyFragment);
                break;
            case 2:
                currentIndex = 2;
                // The bar is hidden on the cart and order tabs whether or not the user is logged
                // in.
                shopcarLl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                    showHideFragment(youXuanShopcarFragment);
                } else {
                    // Without login the main tab is re-checked, which shows the main fragment
                    // through the listener, then the login screen opens with flag 1 and request
                    // code 7.
                    radioMain.setChecked(true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    startActivityForResult(LoginByCodeAct.class, bundle, 7);
                }

                break;
            case 3:
                currentIndex = 3;
                shopcarLl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ContactUtils.USERKEY) && !ContactUtils.USERKEY.equals("0")) {
                    showHideFragment(shequYouXuanOrdersFragment);
                } else {
                    // Same login fallback as the cart tab, but with request code 6 so
                    // onActivityResult opens the orders.
                    radioMain.setChecked(true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    startActivityForResult(LoginByCodeAct.class, bundle, 6);
                }
                break;
        }
    }

    /**
     * Writes one goods and its count to the local cart table with type 0, the same type used by
     * the read and delete calls in this class.
     */
    private void updateDb(YxGoodsListBean bean) {
        YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
        yxGoodsSaveBean.setGoodsId(bean.getGoodsId());
        yxGoodsSaveBean.setNum(String.valueOf(bean.getCartNum()));
        // The stored price is the seckill price when isSeckill is "1", otherwise the normal price.
        if ("1".equals(bean.getIsSeckill())) {
            yxGoodsSaveBean.setGoodsPirce(bean.getSeckillPrice());
        } else {
            yxGoodsSaveBean.setGoodsPirce(bean.getPrice());
        }
        yxGoodsSaveBean.setGoodsOriginalPrice(bean.getOriginalPrice());
        yxGoodsSaveBean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(yxGoodsSaveBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are static and would keep the old cart after this screen closes, so they are
        // emptied here.
        shixiaoCarGoods.clear();
        shopCarGoods.clear();
        allCartGoods.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds goodsIdNumMap from the local table and then either asks the server about those ids
     * or, when the table is empty, resets the cart state locally.
     */
    private void getShopCartGoodsInDb() {
        goodsSaveBeen.clear();
        goodsSaveBeen = MainTabAct.dbTools.getYxGoodsList(0);
        goodsIdNumMap.clear();
        if (goodsSaveBeen.size() > 0) {
            // Ids are joined with a trailing comma, for example ids 12 and 15 give "12,15,".
            StringBuffer sb = new StringBuffer();
            for (YxGoodsSaveBean bean : goodsSaveBeen) {
                goodsIdNumMap.put(bean.getGoodsId(), bean.getNum());
                sb.append(bean.getGoodsId());
                sb.append(",");
            }
            queryGoodsByIds(sb.toString());
        } else {
            // With no stored rows both lists are emptied, totals drop to zero and the cart
            // fragment redraws without a network call.
            shopCarGoods.clear();
            shixiaoCarGoods.clear();
            isShowPriceLl();
            calCartGoodsPrice(shopCarGoods);
            youXuanShopcarFragment.refreshList();
        }
    }

    private void queryGoodsByIds(String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsIds", ids);
        // A snapshot of the quantities is taken because goodsIdNumMap may be cleared and refilled
        // before the reply arrives.
        final Map<String, String> idNumMap = new HashMap<>(goodsIdNumMap);//本次查询时的数量，回来前购物车可能已重新读取
        OkHttpUtils.getInstance().doPost("http://read.shop.example/xtwl_read_interface/cmd/", "goods", "checkYXCartGoods", params, new OkHttpListener() {
            @Override
            public void success(String result) {
                YouXuanGoodResultBean youXuanGoodResultBean = JSON.parseObject(result, YouXuanGoodResultBean.class);
                // A reply without a result leaves every list and total unchanged.
                if (youXuanGoodResultBean.getResult() != null) {
                    // The static field is pointed at the server's list, replacing the previous
                    // list object.
                    allCartGoods = youXuanGoodResultBean.getResult().getList();
                    shopCarGoods.clear();
                    shixiaoCarGoods.clear();
                    for (YxGoodsListBean bean : allCartGoods) {
                        // A goods is sellable only when isForSale is "1" and qty parses above 0;
                        // for example isForSale "1" with qty "0" goes to the invalid list.
                        if (bean.getIsForSale().equals("1") && Integer.parseInt(bean.getQty()) > 0) {
                            shopCarGoods.add(bean);
                        } else {
                            shixiaoCarGoods.add(bean);
                        }
                    }
                    // The bar is updated here only on the main tab, since other tab changes set it
                    // in showFragmentPos.
                    if (currentIndex == 0) {
                        isShowPriceLl();
                    }
                    for (YxGoodsListBean bean : shopCarGoods) {
                        // Quantities come from the local snapshot, not from the server reply, and
                        // are set before totals are computed.
                        bean.setCartNum(Integer.parseInt(idNumMap.get(bean.getGoodsId())));
                    }
                    if (youXuanShopcarFragment != null) {
                        youXuanShopcarFragment.refreshList();
                    }
                    // Totals run last so they use the quantities just restored.
                    calCartGoodsPrice(shopCarGoods);
                }
            }

            @Override
            public void fail(String errCode, String errMsg) {
                toast(errMsg);
            }

            @Override
            public void connectFail(String errMsg) {
                toast(errMsg);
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
     * Shows the bar only on tabs 0 and 1 and only while shopCarGoods has entries; every other case
     * hides it.
     */
    private void isShowPriceLl() {
        if (currentIndex == 0 || currentIndex == 1) {
            if (shopCarGoods.size() > 0) {
                shopcarLl.setVisibility(View.VISIBLE);
            } else {
                shopcarLl.setVisibility(View.GONE);
            }
        } else {
            shopcarLl.setVisibility(View.GONE);
        }

    }

    /**
     * Sums checked goods only: the payable total uses the seckill price when isSeckill is "1", the
     * original total adds only goods with an original price, and the saving is original minus
     * payable. For example two units at price 3.5 with original 5 give a payable 7, an original 10
     * and a saving of 3.
     */
    private void calCartGoodsPrice(List<YxGoodsListBean> data) {
        double price = 0;
        double jPrice = 0;
        int totalOquantity = 0;
        for (YxGoodsListBean bean : data) {
            if (bean.isChecked()) {
                String oquantity = String.valueOf(bean.getCartNum());
                //计算价格
                if (bean.getIsSeckill().equals("1")) {
                    String twoPrice = CalculateUtils.mul(bean.getSeckillPrice(), oquantity);
                    price = CalculateUtils.add(price, twoPrice);
                } else {
                    String twoPrice = CalculateUtils.mul(bean.getPrice(), oquantity);
                    price = CalculateUtils.add(price, twoPrice);
                }
                if (!TextUtils.isEmpty(bean.getOriginalPrice())) {
                    String twoOPrice = CalculateUtils.mul(bean.getOriginalPrice(), oquantity);
                    jPrice = CalculateUtils.add(jPrice, twoOPrice);
                }
                //计算数量
                int cOquantity = Integer.parseInt(oquantity);
                totalOquantity = totalOquantity + cOquantity;
            }
        }
        // Goods without an original price add to the payable total but not the original total,
        // which lowers the saving shown.
        double ls = CalculateUtils.sub(jPrice, price);
        hjPriceTv.setText("" + price);
        jsPriceTv.setText("\u5df2\u8282\u7701:\uffe5" + ls);
        goodsNumTv.setText("\u5df2\u9009" + totalOquantity + "\u4ef6");
        // Totals are posted so the cart fragment can show the same figures as the bar.
        SendPriceToShopCar sendPriceToShopCar = new SendPriceToShopCar();
        sendPriceToShopCar.setPrice("" + price);
        sendPriceToShopCar.setLessPrice(String.valueOf(ls));
        sendPriceToShopCar.setOriginalPrice(String.valueOf(jPrice));
        sendPriceToShopCar.setNum(totalOquantity);
        EventBus.getDefault().post(sendPriceToShopCar);
        // The badge shows checked units and stays visible with 0 when goods exist but none are
        // checked; it hides only when the list is empty.
        if (shopCarGoods.size() > 0) {
            cartnumTv.setVisibility(View.VISIBLE);
            cartnumTv.setText("" + totalOquantity);
        } else {
            cartnumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sends only checked goods, as id and count pairs, to the order screen; an empty cart does
     * nothing and a cart with nothing checked shows a toast.
     */
    private void commit() {
        if (shopCarGoods.size() > 0) {
            ArrayList<YxGoodsSaveBean> yxGoodsBeen = new ArrayList<>();
            for (YxGoodsListBean bean : shopCarGoods) {
                if (bean.isChecked()) {
                    YxGoodsSaveBean yxGoodsSaveBean = new YxGoodsSaveBean();
                    yxGoodsSaveBean.setGoodsId(bean.getGoodsId());
                    yxGoodsSaveBean.setNum(bean.getCartNum() + "");
                    yxGoodsBeen.add(yxGoodsSaveBean);
                }
            }
            if (yxGoodsBeen.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("yxGoodsBeen", yxGoodsBeen);
                startActivity(YouXuanCommitOrderAct.class, bundle);
            } else {
                toast("\u8bf7\u5148\u9009\u62e9\u8981\u4e0b\u5355\u7684\u5546\u54c1");
            }
        }

    }

    /**
     * Stores the pickup point in a static field shared with other screens, then posts ShowZtdBean
     * so subscribers redraw it.
     */
    public void setPickupInfo(YxHomeResult.ResultBean.PickupInfo pickupInfo) {
        ShequYouXuanAct.pickupInfo = pickupInfo;
        EventBus.getDefault().post(new ShowZtdBean());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
