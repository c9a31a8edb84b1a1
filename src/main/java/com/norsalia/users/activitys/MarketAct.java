/*
 * Supermarket shop screen for the "shopId" extra. doBusiness loads the shop info, sets the title
 * and passes the info to MarketGoodsFragment. It also broadcasts the status, in-business and
 * pre-delivery flags as an OnGetShopInfoEvent. Public methods request the shop's categories and
 * the goods of one category; category goods go out on EventBus rather than straight to the
 * fragment. Cart count and total are read from the ShopCar singleton and refreshed on each add,
 * minus and clear event.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.beans.QueryMarketGoodsListResult;
import com.norsalia.users.beans.WaimaiShopInfoResult;
import com.norsalia.users.event.OnGetShopInfoEvent;
import com.norsalia.users.fragments.MarketGoodsFragment;
import com.norsalia.users.interfaces.OkHttpListener;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.tools.MoneyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 超市店铺（extra shopId）：店铺信息、分类商品列表（MarketGoodsFragment）与购物车的件数和合计
 */
public class MarketAct extends BaseActivity {

    private static final String URL = "http://read.example/read_interface/cmd/";

    @BindView(R.id.back_iv)
    View backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.car_count_tv)
    TextView carCountTv;
    @BindView(R.id.car_price_tv)
    TextView carPriceTv;

    private String shopId;
    private MarketGoodsFragment goodsFragment;

    @Override
    public void initParms(Bundle parms) {
        // Empty when the extra is missing; every request sends it as shopId, and the cart lookup
        // uses it.
        shopId = parms.getString("shopId", "");
    }

    @Override
    public int getLayout() {
        return R.layout.act_market;
    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        backIv.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so cart events update this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        goodsFragment = MarketGoodsFragment.newInstance(shopId);
        loadMultipleRootFragment(R.id.goods_container, 0, goodsFragment);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The cart row is filled from local state before any network reply.
        showCar();
        request("shop", "queryWaimaiShopInfo", null, new MarketListener() {
            @Override
            public void success(String json) {
                WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo = JSON.parseObject(json, WaimaiShopInfoResult.class).getResult();
                titleTv.setText(shopInfo.getShopName());
                goodsFragment.setShopInfo(shopInfo);
                // The first flag is true for any shopStatus other than "1", null included; the
                // other two flags are true only for exactly "1".
                EventBus.getDefault().post(new OnGetShopInfoEvent(!"1".equals(shopInfo.getShopStatus()),
                        "1".equals(shopInfo.getIsInBusiness()), "1".equals(shopInfo.getIsOpenPreDelivery())));
            }
        });
    }

    /** 店铺的商品分类 */
    public void getGoodsListData() {
        request("goods", "queryGoodsList", null, new MarketListener() {
            @Override
            public void success(String json) {
                goodsFragment.onGetTypesListData(JSON.parseObject(json, QueryGoodsListResult.class).getResult());
            }
        });
    }

    /** 一个分类的商品，交给商品列表 */
    public void getGoodsByType(String typeId) {
        request("goods", "queryMarketGoodsList", typeId, new MarketListener() {
            @Override
            public void success(String json) {
                // The parsed result is posted on EventBus for any subscriber, instead of being
                // passed to the fragment directly.
                EventBus.getDefault().post(JSON.parseObject(json, QueryMarketGoodsListResult.class).getResult());
            }
        });
    }

    /** 点商品：查详情后显示详情弹窗 */
    public void onGoodsClick(GoodsBean bean, boolean isRefresh) {
        // isRefresh is not read; the fragment is asked for details with the item's current count,
        // its goods id and 0.
        goodsFragment.getGoodsInfo(bean.getCount(), bean.getGoodsId(), 0);
    }

    /**
     * Every call sends shopId. typeId is added only when non-null, so shop-info and category
     * requests carry just shopId.
     */
    private void request(String module, String method, String typeId, OkHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        if (typeId != null) {
            params.put("typeId", typeId);
        }
        OkHttpUtils.getInstance().doPost(URL, module, method, params, listener);
    }

    @Subscribe
    public void onAddFinish(ShopCar.AddFinishEvent event) {
        showCar();
    }

    @Subscribe
    public void onMinusFinish(ShopCar.MinusFinishEvent event) {
        showCar();
    }

    @Subscribe
    public void onClearFinish(ShopCar.OneShopClearFinishEvent event) {
        showCar();
    }

    /** 购物车的件数与合计 */
    private void showCar() {
        // No entry for this shop means an empty cart: count 0 and total BigDecimal.ZERO.
        ShopCar.ShopStat shop = ShopCar.getInstance().shops.get(shopId);
        carCountTv.setText(getString(R.string.car_count, shop == null ? 0 : shop.getCount()));
        carPriceTv.setText(MoneyUtils.formatMoneyWithSymbol(shop == null ? BigDecimal.ZERO : shop.getPrice()));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared callbacks: a loading indicator around each request and toasts on errors, so each
     * request only supplies success.
     */
    private abstract class MarketListener implements OkHttpListener {
        @Override
        public void start() {
            showLoading();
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
            toast(R.string.logout_str);
        }
    }
}
