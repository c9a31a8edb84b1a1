/*
 * Shows the valid and expired cart lists held in static fields of ShequYouXuanAct, plus the total
 * price, and talks to the rest of the app only through the default EventBus. Quantity and check
 * changes are written on the beans themselves, which belong to those shared lists. It registers on
 * the bus in initView and unregisters in onDestroy. In between, a RefreshShopCarList event reloads
 * the lists and asks for a price, and the SendPriceToShopCar reply fills totalTv.
 */
package com.norsalia.users.fragments.youxuan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.adapters.YouxuanShopCarAdapter;
import com.norsalia.users.base.BaseFragment;
import com.norsalia.users.beans.CommitGoods;
import com.norsalia.users.beans.DeleteShopCarGoodsBean;
import com.norsalia.users.beans.DeleteShopCarShixiaoGoodsBean;
import com.norsalia.users.beans.RefreshShopCarList;
import com.norsalia.users.beans.RefreshShopCarPrice;
import com.norsalia.users.beans.SendPriceToShopCar;
import com.norsalia.users.beans.ShopCarCheckStatusChanged;
import com.norsalia.users.beans.YxAddClickBean;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxMinusClickBean;
import com.norsalia.users.ui.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 优选的购物车标签：ShequYouXuanAct 的自提购物车（有效商品可勾选、加减，失效商品可清空）和它算好的合计；
 * 加减、勾选、删除、下单都以事件交给 ShequYouXuanAct，购物车变了（RefreshShopCarList）时请它从本地购物车重新读取
 */
public class YouxuanCartFragment extends BaseFragment implements YouxuanShopCarAdapter.OnGoodsClickListener {

    @BindView(R.id.cart_rv)
    RecyclerView cartRv;
    @BindView(R.id.shixiao_ll)
    View shixiaoLl;
    @BindView(R.id.shixiao_rv)
    RecyclerView shixiaoRv;
    @BindView(R.id.empty_tv)
    View emptyTv;
    @BindView(R.id.total_tv)
    TextView totalTv;

    /**
     * Also serves as the ready flag: refreshList does nothing while this is null, that is, before
     * initView has run.
     */
    private YouxuanShopCarAdapter cartAdapter;
    private YouxuanShopCarAdapter shixiaoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youxuan_cart;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Events posted before this point are missed; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The three buttons use this fragment as their click listener; widgetClick tells them
        // apart by view id.
        view.findViewById(R.id.delete_tv).setOnClickListener(this);
        view.findViewById(R.id.clear_shixiao_tv).setOnClickListener(this);
        view.findViewById(R.id.commit_tv).setOnClickListener(this);
        // Only valid items get this subclass, which shows a checkbox per row. The expired list
        // below uses the plain adapter, so no checkbox is made visible there.
        cartAdapter = new YouxuanShopCarAdapter(mContext, ShequYouXuanAct.shopCarGoods) {
            @Override
            public void convert(ViewHolder holder, final YxGoodsListBean bean) {
                super.convert(holder, bean);
                CheckBox checkCb = holder.getView(R.id.check_cb);
                checkCb.setVisibility(View.VISIBLE);
                checkCb.setChecked(bean.isChecked());
                // A click listener rather than a change listener, so the setChecked call during
                // rebinding posts nothing. Only a real tap stores the state on the bean and
                // announces it.
                checkCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setChecked(((CheckBox) v).isChecked());
                        // Nothing here recomputes the total; it only announces that the selection
                        // changed.
                        EventBus.getDefault().post(new ShopCarCheckStatusChanged());
                    }
                });
            }
        };
        cartAdapter.setOnGoodsClickListener(this);
        cartRv.setLayoutManager(new LinearLayoutManager(mContext));
        cartRv.setNestedScrollingEnabled(false);
        cartRv.setAdapter(cartAdapter);
        shixiaoAdapter = new YouxuanShopCarAdapter(mContext, ShequYouXuanAct.shixiaoCarGoods);
        shixiaoRv.setLayoutManager(new LinearLayoutManager(mContext));
        shixiaoRv.setNestedScrollingEnabled(false);
        shixiaoRv.setAdapter(shixiaoAdapter);
    }

    @Override
    protected void initData() {
        refreshList();
    }

    /** 购物车数据变了 */
    public void refreshList() {
        // Public and callable from outside, so it may run before the views exist.
        if (cartAdapter == null) {
            return;
        }
        // Re-reads the static fields each time, so the adapters follow even if those fields now
        // point to new list objects.
        cartAdapter.setDatas(ShequYouXuanAct.shopCarGoods);
        shixiaoAdapter.setDatas(ShequYouXuanAct.shixiaoCarGoods);
        shixiaoLl.setVisibility(ShequYouXuanAct.shixiaoCarGoods.isEmpty() ? View.GONE : View.VISIBLE);
        // The empty hint appears only when both lists are empty. With 0 valid and 2 expired items,
        // the expired section shows and the hint stays hidden.
        emptyTv.setVisibility(ShequYouXuanAct.shopCarGoods.isEmpty() && ShequYouXuanAct.shixiaoCarGoods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void doEvent(Object object) {
        if (object instanceof RefreshShopCarList) {
            // The lists are reloaded before the price request is posted, so any price reply comes
            // after the rows are updated.
            refreshList();
            EventBus.getDefault().post(new RefreshShopCarPrice());
        } else if (object instanceof SendPriceToShopCar) {
            totalTv.setText(((SendPriceToShopCar) object).getPrice());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.delete_tv:
                // Collects checked valid items only; if none are checked, an empty list is still
                // posted.
                List<YxGoodsListBean> checked = new ArrayList<>();
                for (YxGoodsListBean bean : ShequYouXuanAct.shopCarGoods) {
                    if (bean.isChecked()) {
                        checked.add(bean);
                    }
                }
                EventBus.getDefault().post(new DeleteShopCarGoodsBean(checked));
                break;
            case R.id.clear_shixiao_tv:
                // The event carries no list of items.
                EventBus.getDefault().post(new DeleteShopCarShixiaoGoodsBean());
                break;
            case R.id.commit_tv:
                EventBus.getDefault().post(new CommitGoods());
                break;
        }
    }

    @Override
    public void onItemClick(YxGoodsListBean bean, int pos) {
        // The detail page is opened with only the goods id.
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", bean.getGoodsId());
        startActivity(YouXuanGoodsDetailAct.class, bundle);
    }

    /**
     * Buying from a cart row does nothing.
     */
    @Override
    public void onBuyClick(YxGoodsListBean bean, int pos) {
    }

    @Override
    public void onAddClick(YxGoodsListBean bean, int pos) {
        // Stock is checked before the daily limit, and both are parsed from strings, so a
        // non-numeric qty or limit throws NumberFormatException. Example: cartNum 5 and qty "5"
        // gives 6 > 5 and the stock message.
        if (bean.getCartNum() + 1 > Integer.parseInt(bean.getQty())) {
            toast("库存不足");
        } else if (!"-1".equals(bean.getLimitedNumber()) && bean.getCartNum() + 1 > Integer.parseInt(bean.getLimitedNumber())) {
            toast("抱歉，该商品每日最多可购" + bean.getLimitedNumber() + "份，您今日购买数量已达上限");
        } else {
            // The count is raised on the bean before posting, so the event carries the new count.
            bean.setCartNum(bean.getCartNum() + 1);
            EventBus.getDefault().post(new YxAddClickBean(bean));
        }
    }

    @Override
    public void onMinClick(YxGoodsListBean bean, int pos) {
        // The count is lowered here with no check, and the bean, new count included, is posted.
        bean.setCartNum(bean.getCartNum() - 1);
        EventBus.getDefault().post(new YxMinusClickBean(bean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
